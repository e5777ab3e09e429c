// Stand-in for Minecraft 1.20.1's CompoundTag: named tags, with the typed getters that answer a default when absent.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	static CompoundTag read(DataInput in) throws IOException {
		CompoundTag tag = new CompoundTag();
		for (byte id = in.readByte(); id != 0; id = in.readByte()) {
			String key = in.readUTF();
			tag.tags.put(key, Tag.read(id, in));
		}
		return tag;
	}

	@Override public byte getId() { return 10; }

	@Override
	public void write(DataOutput out) throws IOException {
		for (Map.Entry<String, Tag> entry : tags.entrySet()) {
			out.writeByte(entry.getValue().getId());
			out.writeUTF(entry.getKey());
			entry.getValue().write(out);
		}
		out.writeByte(0);
	}

	public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

	public void m_128359_(String key, String value) { m_128365_(key, StringTag.m_129297_(value)); }

	public void m_128405_(String key, int value) { m_128365_(key, new ValueTag(3, value)); }

	public void m_128379_(String key, boolean value) { m_128365_(key, new ValueTag(1, (byte) (value ? 1 : 0))); }

	public void m_128362_(String key, UUID id) {
		long most = id.getMostSignificantBits(), least = id.getLeastSignificantBits();
		m_128365_(key, new ValueTag(11, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
	}

	/** Type 99 matches any number, as in the game. */
	public boolean m_128425_(String key, int type) {
		Tag tag = tags.get(key);
		// Only byte and int count as numbers here; the game also matches short, long, float and
		// double.
		return tag != null && (tag.getId() == type || type == 99 && (tag.getId() == 1 || tag.getId() == 3));
	}

	public boolean m_128403_(String key) { return tags.get(key) instanceof ValueTag tag && tag.value instanceof int[] values && values.length == 4; }

	public UUID m_128342_(String key) {
		int[] v = (int[]) ((ValueTag) tags.get(key)).value;
		return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
	}

	public String m_128461_(String key) { return tags.get(key) instanceof StringTag tag ? tag.value : ""; }

	public int m_128451_(String key) { return m_128425_(key, 99) ? ((ValueTag) tags.get(key)).asInt() : 0; }

	/**
	 * Reads an int where the game reads a byte, so an int of 256 is true here but false there.
	 */
	public boolean m_128471_(String key) { return m_128451_(key) != 0; }

	public ListTag m_128437_(String key, int type) {
		return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.type == type) ? list : new ListTag();
	}

	public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

	@Override public String toString() { return tags.toString(); }
}
