// Stand-in for Minecraft 1.20.1's NBT Tag: one typed value of the binary NBT format.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
	byte getId();

	void write(DataOutput out) throws IOException;

	/** Reads the payload of a tag of the given type: 1 byte, 3 int, 8 string, 9 list, 10 compound, 11 int array. */
	static Tag read(byte id, DataInput in) throws IOException {
		switch (id) {
			case 1: return new ValueTag(1, in.readByte());
			case 3: return new ValueTag(3, in.readInt());
			case 8: return StringTag.m_129297_(in.readUTF());
			case 9: return ListTag.read(in);
			case 10: return CompoundTag.read(in);
			case 11:
				int[] values = new int[in.readInt()];
				for (int i = 0; i < values.length; i++) values[i] = in.readInt();
				return new ValueTag(11, values);
			default: throw new IOException("Unsupported NBT tag type " + id);
		}
	}
}
