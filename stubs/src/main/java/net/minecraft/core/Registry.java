// Stand-in for Minecraft 1.20.1's Registry: names and looks up registered values.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {
	ResourceLocation m_7981_(T value);

	T m_7745_(ResourceLocation name);
}
