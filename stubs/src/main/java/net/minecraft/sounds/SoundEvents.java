// Stand-in for Minecraft 1.20.1's SoundEvents: the sounds this program plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	/** entity.enderman.teleport */
	public static final SoundEvent f_11852_ = of("entity.enderman.teleport");
	/** entity.experience_orb.pickup */
	public static final SoundEvent f_11871_ = of("entity.experience_orb.pickup");
	/** entity.villager.no */
	public static final SoundEvent f_12507_ = of("entity.villager.no");
	public static final SoundEvent ITEM_BREAK = of("entity.item.break");

	private SoundEvents() {}

	private static SoundEvent of(String name) { return new SoundEvent(new ResourceLocation(name)); }
}
