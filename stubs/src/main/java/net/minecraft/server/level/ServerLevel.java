// Stand-in for Minecraft 1.20.1's ServerLevel: entities by UUID in loaded chunks; chunks load around players and where forced,
// and unload when nothing holds them, their entities kept aside until the chunk loads again.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public class ServerLevel extends Level {
	/** Chunks within this distance of a player stay loaded. */
	private static final int VIEW = 2;
	/** Forge's forced-chunk tickets: each forced chunk with the tickets that hold it. */
	public final Map<ChunkPos, Set<Object>> tickets = new HashMap<>();
	private final MinecraftServer server;
	private final DimensionDataStorage dataStorage;
	private final Map<UUID, Entity> entities = new LinkedHashMap<>();
	private final Map<ChunkPos, List<Entity>> unloaded = new HashMap<>();
	private final Set<ChunkPos> loaded = new HashSet<>();

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder, long seed) {
		super(dimension, false, seed);
		this.server = server;
		this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
	}

	@Override public MinecraftServer m_7654_() { return server; }

	public DimensionDataStorage m_8895_() { return dataStorage; }

	public Entity m_8791_(UUID id) { return entities.get(id); }

	public List<Entity> getEntities() { return new ArrayList<>(entities.values()); }

	public List<ServerPlayer> players() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity entity : entities.values()) if (entity instanceof ServerPlayer player) players.add(player);
		return players;
	}

	/** Adds the entity, loading its chunk, unless an EntityJoinLevelEvent handler cancels it. */
	@Override
	public boolean m_7967_(Entity entity) {
		m_6325_(entity.m_146902_().f_45578_, entity.m_146902_().f_45579_);
		return join(entity);
	}

	private boolean join(Entity entity) {
		if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
		entities.put(entity.m_20148_(), entity);
		return true;
	}

	/** Loads the chunk now; the entities saved with it join the level again. */
	public LevelChunk m_6325_(int x, int z) {
		ChunkPos pos = new ChunkPos(x, z);
		if (loaded.add(pos)) {
			List<Entity> saved = unloaded.remove(pos);
			if (saved != null) saved.forEach(this::join);
		}
		return new LevelChunk(pos);
	}

	public void remove(Entity entity) { entities.remove(entity.m_20148_()); }

	public void tick() {
		players().forEach(ServerPlayer::tick);
		Set<ChunkPos> held = new HashSet<>(tickets.keySet());
		for (ServerPlayer player : players()) {
			ChunkPos at = player.m_146902_();
			for (int dx = -VIEW; dx <= VIEW; dx++) for (int dz = -VIEW; dz <= VIEW; dz++) held.add(new ChunkPos(at.f_45578_ + dx, at.f_45579_ + dz));
		}
		loaded.retainAll(held);
		for (Entity entity : getEntities()) {
			if (entity instanceof Player || held.contains(entity.m_146902_())) continue;
			entities.remove(entity.m_20148_());
			unloaded.computeIfAbsent(entity.m_146902_(), pos -> new ArrayList<>()).add(entity);
		}
		held.forEach(pos -> m_6325_(pos.f_45578_, pos.f_45579_));
	}
}
