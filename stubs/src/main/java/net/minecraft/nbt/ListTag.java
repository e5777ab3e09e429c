// Stand-in for Minecraft 1.20.1's ListTag: a list of tags that all share one type.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * set is not overridden, so AbstractList's version throws UnsupportedOperationException; the
 * game's list replaces the element.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	byte type;

	static ListTag read(DataInput in) throws IOException {
		ListTag tag = new ListTag();
		tag.type = in.readByte();
		for (int i = in.readInt(); i > 0; i--) tag.list.add(Tag.read(tag.type, in));
		return tag;
	}

	@Override public byte getId() { return 9; }

	@Override
	public void write(DataOutput out) throws IOException {
		out.writeByte(list.isEmpty() ? 0 : type);
		out.writeInt(list.size());
		for (Tag tag : list) tag.write(out);
	}

	@Override public Tag get(int index) { return list.get(index); }

	@Override public int size() { return list.size(); }

	@Override
	public void add(int index, Tag tag) {
		if (!list.isEmpty() && tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
		type = tag.getId();
		list.add(index, tag);
	}

	@Override public Tag remove(int index) { return list.remove(index); }

	public CompoundTag m_128728_(int index) {
		return index >= 0 && index < size() && get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
	}

	public String m_128778_(int index) {
		if (index < 0 || index >= size()) return "";
		return get(index) instanceof StringTag string ? string.value : get(index).toString();
	}
}
