// Stand-in for Minecraft 1.20.1's integrated MinecraftServer: a world folder with the overworld and the nether,
// ticks with Forge's tick events, players joining and leaving, saving and stopping.
package net.minecraft.server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.config.ModConfig;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private Minecraft client;
	private int tickCount;

	/** Starts on this world folder: the SERVER configs load from its serverconfig folder, the levels' data from their data folders. */
	public MinecraftServer(Path worldDir) {
		ModConfig.loadConfigs(ModConfig.Type.SERVER, worldDir.resolve("serverconfig"));
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir, 1));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldDir.resolve("DIM-1"), 2));
	}

	public int m_129921_() { return tickCount; }

	public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

	public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

	public Collection<ServerLevel> getAllLevels() { return levels.values(); }

	public List<ServerPlayer> getPlayers() {
		List<ServerPlayer> players = new ArrayList<>();
		levels.values().forEach(level -> players.addAll(level.players()));
		return players;
	}

	public ServerPlayer getPlayer(UUID id) {
		return getPlayers().stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
	}

	/** An offline-mode player joins in the overworld; the first one is played by this JVM's client. */
	public ServerPlayer join(String name) {
		ServerPlayer player = new ServerPlayer(this, m_129783_(), UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		Minecraft minecraft = Minecraft.m_91087_();
		if (minecraft != null && minecraft.f_91074_ == null) {
			client = minecraft;
			player.client = minecraft;
			minecraft.connect(this, player);
		}
		m_129783_().m_7967_(player);
		return player;
	}

	public void leave(ServerPlayer player) {
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.f_36096_.m_6877_(player);
		player.discard();
		if (player.client != null) {
			player.client.disconnect();
			client = null;
		}
	}

	/** Work for the server thread, run at the start of the next tick; packets from the client arrive this way. */
	public void execute(Runnable task) { tasks.add(task); }

	public void tick() {
		tickCount++;
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		levels.values().forEach(ServerLevel::tick);
		MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
		if (client != null) client.tick();
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++) tick();
	}

	public void save() { levels.values().forEach(level -> level.m_8895_().save()); }

	/** Players leave, the world saves, ServerStoppedEvent is posted and the SERVER configs unload. */
	public void stop() {
		getPlayers().forEach(this::leave);
		save();
		MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
		ModConfig.unloadConfigs(ModConfig.Type.SERVER);
	}
}
