// Stand-in for Forge's ForgeRegistry: one registry of named values, seen both as Forge's IForgeRegistry and as the game's Registry.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
	/** Every registry, in the order RegisterEvent is posted for them. */
	public static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();
	private final ResourceKey<Registry<V>> key;
	private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
	private final Map<V, ResourceLocation> names = new IdentityHashMap<>();

	public ForgeRegistry(ResourceKey<Registry<V>> key) {
		this.key = key;
		REGISTRIES.put(key, this);
	}

	@Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }

	@Override
	public void register(ResourceLocation name, V value) {
		if (values.putIfAbsent(name, value) != null) throw new IllegalStateException("Duplicate registration " + name);
		names.put(value, name);
	}

	@Override public V getValue(ResourceLocation name) { return values.get(name); }

	@Override public ResourceLocation getKey(V value) { return names.get(value); }

	@Override public ResourceLocation m_7981_(V value) { return getKey(value); }

	@Override public V m_7745_(ResourceLocation name) { return getValue(name); }
}
