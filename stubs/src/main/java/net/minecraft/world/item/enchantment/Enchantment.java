// Stand-in for Minecraft 1.20.1's Enchantment: its translated name with the level.
package net.minecraft.world.item.enchantment;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;

public class Enchantment {
	private final String name;
	private final int maxLevel;

	public Enchantment(String name, int maxLevel) {
		this.name = name;
		this.maxLevel = maxLevel;
	}

	/** Example: sharpness at level 3 reads "Sharpness III". */
	public Component m_44700_(int level) {
		String text = Language.getInstance().getOrDefault("enchantment.minecraft." + name);
		return Component.m_237113_(level == 1 && maxLevel == 1 ? text : text + " " + Language.getInstance().getOrDefault("enchantment.level." + level));
	}
}
