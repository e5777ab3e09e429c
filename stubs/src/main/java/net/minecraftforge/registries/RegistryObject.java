// Stand-in for Forge's RegistryObject: a registered value, present once its registry has run.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
	private final ResourceLocation name;
	private T value;

	RegistryObject(ResourceLocation name) { this.name = name; }

	public ResourceLocation getId() { return name; }

	@Override
	public T get() {
		if (value == null) throw new NullPointerException("Registry Object not present: " + name);
		return value;
	}

	void updateReference(T value) { this.value = value; }
}
