// Stand-in for Minecraft 1.20.1's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	int m_188503_(int bound);

	long nextLong();

	static RandomSource create(long seed) {
		Random random = new Random(seed);
		return new RandomSource() {
			@Override public int m_188503_(int bound) { return random.nextInt(bound); }

			@Override public long nextLong() { return random.nextLong(); }
		};
	}
}
