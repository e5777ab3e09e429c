// Stand-in for Minecraft 1.20.1's ByteTag, IntTag and IntArrayTag in one: a byte, an int or an int array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

final class ValueTag implements Tag {
	private final byte id;
	final Object value;

	ValueTag(int id, Object value) {
		this.id = (byte) id;
		this.value = value;
	}

	@Override public byte getId() { return id; }

	int asInt() { return value instanceof Number number ? number.intValue() : 0; }

	@Override
	public void write(DataOutput out) throws IOException {
		if (id == 1) out.writeByte(asInt());
		else if (id == 3) out.writeInt(asInt());
		else {
			int[] values = (int[]) value;
			out.writeInt(values.length);
			for (int v : values) out.writeInt(v);
		}
	}

	@Override public String toString() { return value instanceof int[] values ? Arrays.toString(values) : value + (id == 1 ? "b" : ""); }
}
