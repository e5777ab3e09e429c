// Stand-in for Forge's ModList: the mods that loaded.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Set<String> mods = new LinkedHashSet<>();

	public static ModList get() { return INSTANCE; }

	public boolean isLoaded(String modId) { return mods.contains(modId); }

	public Set<String> getModIds() { return mods; }
}
