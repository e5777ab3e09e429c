// Stand-in for Minecraft 1.20.1's StringTag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
	final String value;

	private StringTag(String value) { this.value = value; }

	public static StringTag m_129297_(String value) { return new StringTag(value); }

	@Override public byte getId() { return 8; }

	@Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

	/**
	 * Adds double quotes without escaping anything inside, unlike the game.
	 */
	@Override public String toString() { return '"' + value + '"'; }
}
