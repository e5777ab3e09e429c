// Stand-in for FML's part in starting the game: finds each mod through its META-INF/mods.toml, constructs its @Mod
// class with its own mod event bus, subscribes its @Mod.EventBusSubscriber classes for this side, then posts
// RegisterEvent for every registry on every mod bus. With Dist.CLIENT this JVM also plays the client.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;

import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
	private static final String MODS_TOML = "META-INF/mods.toml";

	private ModLoader() {}

	/** Loads every mod on the class path except the absent ones, which stay out of ModList as if not installed. */
	public static void load(Dist dist, String... absent) {
		FMLEnvironment.dist = dist;
		Bootstrap.bootStrap();
		if (dist == Dist.CLIENT) new Minecraft();
		Map<String, IEventBus> buses = new LinkedHashMap<>();
		try {
			for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources(MODS_TOML))) {
				List<String> ids = new ArrayList<>();
				try (Reader reader = new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8)) {
					for (UnmodifiableConfig mod : new TomlParser().parse(reader).<List<UnmodifiableConfig>>get("mods")) ids.add(mod.get("modId"));
				}
				ids.removeAll(List.of(absent));
				List<Class<?>> classes = classes(toml);
				// Constructs the mods one at a time on this thread, where FML constructs them on
				// parallel worker threads.
				for (String id : ids) construct(id, classes, buses);
				for (Class<?> type : classes) subscribe(type, ids, dist, buses);
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Mod loading failed", e);
		}
		for (ForgeRegistry<?> registry : ForgeRegistry.REGISTRIES.values()) for (IEventBus bus : buses.values()) bus.post(new RegisterEvent(registry));
	}

	private static void construct(String id, List<Class<?>> classes, Map<String, IEventBus> buses) throws ReflectiveOperationException {
		ModList.get().getModIds().add(id);
		ModLoadingContext context = ModLoadingContext.get();
		context.activeMod = id;
		context.activeBus = buses.computeIfAbsent(id, key -> new EventBus());
		for (Class<?> type : classes) {
			Mod mod = type.getAnnotation(Mod.class);
			if (mod == null || !mod.value().equals(id)) continue;
			try {
				type.getConstructor().newInstance();
			} catch (InvocationTargetException e) {
				// The constructor's own RuntimeException escapes as is; FML instead collects
				// loading errors and reports them after the stage.
				if (e.getCause() instanceof RuntimeException cause) throw cause;
				throw e;
			}
		}
	}

	private static void subscribe(Class<?> type, List<String> ids, Dist dist, Map<String, IEventBus> buses) {
		Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
		if (subscriber == null || ids.isEmpty() || !List.of(subscriber.value()).contains(dist)) return;
		String owner = subscriber.modid().isEmpty() ? ids.get(0) : subscriber.modid();
		if (!ids.contains(owner)) return;
		(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? buses.get(owner) : MinecraftForge.EVENT_BUS).register(type);
	}

	/** The classes beside the mods.toml, in its jar or its class folder; loaded, not initialised. */
	private static List<Class<?>> classes(URL toml) throws IOException, ClassNotFoundException {
		List<String> files = new ArrayList<>();
		if (toml.getProtocol().equals("jar")) {
			((JarURLConnection) toml.openConnection()).getJarFile().stream().map(ZipEntry::getName).forEach(files::add);
		} else {
			String url = toml.toString();
			Path root = Path.of(URI.create(url.substring(0, url.length() - MODS_TOML.length())));
			try (Stream<Path> walk = Files.walk(root)) {
				walk.map(path -> root.relativize(path).toString().replace('\\', '/')).forEach(files::add);
			}
		}
		List<Class<?>> classes = new ArrayList<>();
		for (String file : files) {
			if (!file.endsWith(".class") || file.endsWith("module-info.class")) continue;
			classes.add(Class.forName(file.substring(0, file.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
		}
		return classes;
	}
}
