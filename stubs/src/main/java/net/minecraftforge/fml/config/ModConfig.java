// Stand-in for Forge's ModConfig and its tracker: a mod's config of one type, kept in <modid>-<type>.toml; SERVER
// configs load from the world's serverconfig folder when a server starts and unload when it stops.
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
	private static final List<ModConfig> CONFIGS = new ArrayList<>();
	private final Type type;
	private final ForgeConfigSpec spec;
	private final String fileName;

	public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
		this.type = type;
		this.spec = spec;
		this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
		CONFIGS.add(this);
	}

	public static void loadConfigs(Type type, Path folder) {
		for (ModConfig config : CONFIGS) if (config.type == type) config.spec.load(folder.resolve(config.fileName));
	}

	public static void unloadConfigs(Type type) {
		for (ModConfig config : CONFIGS) if (config.type == type) config.spec.unload();
	}

	public enum Type { COMMON, CLIENT, SERVER }
}
