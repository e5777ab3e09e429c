// Stand-in for Forge's ForgeChunkManager: forced-chunk tickets per mod and owner; a forced chunk stays loaded.
package net.minecraftforge.common.world;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.fml.ModList;

public final class ForgeChunkManager {
	private ForgeChunkManager() {}

	/** Adds or removes this owner's ticket; answers whether that changed anything. The chunk loads on the next tick. */
	public static boolean forceChunk(ServerLevel level, String modId, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
		if (!ModList.get().isLoaded(modId)) return false;
		ChunkPos pos = new ChunkPos(chunkX, chunkZ);
		Set<Object> tickets = level.tickets.computeIfAbsent(pos, key -> new HashSet<>());
		boolean changed = add ? tickets.add(List.of(modId, owner, ticking)) : tickets.remove(List.of(modId, owner, ticking));
		if (tickets.isEmpty()) level.tickets.remove(pos);
		return changed;
	}
}
