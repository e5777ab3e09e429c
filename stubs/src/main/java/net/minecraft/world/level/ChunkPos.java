// Stand-in for Minecraft 1.20.1's ChunkPos: a 16x16 column of blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public final class ChunkPos {
	public final int f_45578_;
	public final int f_45579_;

	public ChunkPos(int x, int z) {
		f_45578_ = x;
		f_45579_ = z;
	}

	public ChunkPos(BlockPos pos) { this(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

	@Override public boolean equals(Object other) { return other instanceof ChunkPos pos && pos.f_45578_ == f_45578_ && pos.f_45579_ == f_45579_; }

	/**
	 * Hashes differently from the game's ChunkPos; equality still matches.
	 */
	@Override public int hashCode() { return 31 * f_45578_ + f_45579_; }

	@Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
