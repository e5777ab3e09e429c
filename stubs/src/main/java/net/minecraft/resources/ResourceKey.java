// Stand-in for Minecraft 1.20.1's ResourceKey: a location within a named registry.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
	private final ResourceLocation registry;
	private final ResourceLocation location;

	private ResourceKey(ResourceLocation registry, ResourceLocation location) {
		this.registry = registry;
		this.location = location;
	}

	public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
		return new ResourceKey<>(registry.location, location);
	}

	public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation location) {
		return new ResourceKey<>(new ResourceLocation("root"), location);
	}

	public ResourceLocation m_135782_() { return location; }

	@Override public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }

	/**
	 * Compares by value; the game interns keys, so equal keys are the same object.
	 */
	@Override public boolean equals(Object other) { return other instanceof ResourceKey<?> key && key.registry.equals(registry) && key.location.equals(location); }

	@Override public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
}
