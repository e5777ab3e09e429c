// Stand-in for Minecraft 1.20.1's BlockPos: the whole-block position of a point.
package net.minecraft.core;

public record BlockPos(int m_123341_, int m_123342_, int m_123343_) {
	public static BlockPos containing(double x, double y, double z) {
		return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
	}

	@Override public String toString() { return m_123341_ + ", " + m_123342_ + ", " + m_123343_; }
}
