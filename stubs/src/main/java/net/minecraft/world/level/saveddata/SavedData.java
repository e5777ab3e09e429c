// Stand-in for Minecraft 1.20.1's SavedData: world data written to its file when marked dirty.
package net.minecraft.world.level.saveddata;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
	private boolean dirty;

	public abstract CompoundTag m_7176_(CompoundTag tag);

	public void m_77762_() { dirty = true; }

	public boolean isDirty() { return dirty; }

	/** Writes {data: ...} gzip-compressed, as the game does, and only when dirty. */
	public void save(Path file) {
		if (!dirty) return;
		CompoundTag root = new CompoundTag();
		root.m_128365_("data", m_7176_(new CompoundTag()));
		try {
			NbtIo.writeCompressed(root, file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		dirty = false;
	}
}
