// Stand-in for Minecraft 1.20.1's Entity: an identified thing at a position in a level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class Entity {
	private final Level level;
	protected final RandomSource random;
	private UUID uuid;
	private double x, y, z;
	private boolean removed;

	protected Entity(EntityType<?> type, Level level) {
		this.level = level;
		// Here the entity's random, and so its UUID, is seeded from the level's random, while in
		// the game each entity gets its own unseeded random.
		this.random = RandomSource.create(level.random.nextLong());
		this.uuid = new UUID(random.nextLong(), random.nextLong());
	}

	public Level m_9236_() { return level; }

	public UUID m_20148_() { return uuid; }

	public void setUUID(UUID uuid) { this.uuid = uuid; }

	public RandomSource m_217043_() { return random; }

	public double m_20185_() { return x; }

	public double m_20186_() { return y; }

	public double m_20189_() { return z; }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public BlockPos m_20183_() { return BlockPos.containing(x, y, z); }

	public ChunkPos m_146902_() { return new ChunkPos(m_20183_()); }

	public double m_20280_(Entity other) {
		double dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return dx * dx + dy * dy + dz * dz;
	}

	public boolean m_6084_() { return !removed; }

	/** Removes the entity from its level for good. */
	public void discard() {
		removed = true;
		if (level instanceof ServerLevel server) server.remove(this);
	}
}
