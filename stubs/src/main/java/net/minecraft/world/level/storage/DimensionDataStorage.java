// Stand-in for Minecraft 1.20.1's DimensionDataStorage: SavedData by name, read from and written to <level>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
	private final Path folder;
	private final Map<String, SavedData> cache = new HashMap<>();

	public DimensionDataStorage(Path folder) { this.folder = folder; }

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
		return (T) cache.computeIfAbsent(name, key -> {
			Path file = folder.resolve(key + ".dat");
			try {
				return Files.exists(file) ? load.apply(NbtIo.readCompressed(file).getCompound("data")) : create.get();
			} catch (IOException e) {
				// A file that fails to read throws here, where the game logs the error and creates
				// fresh data.
				throw new UncheckedIOException(e);
			}
		});
	}

	public void save() {
		try {
			Files.createDirectories(folder);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		cache.forEach((name, data) -> data.save(folder.resolve(name + ".dat")));
	}
}
