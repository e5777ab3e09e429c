// Stand-in for Forge's ForgeRegistries: the game's registries as Forge hands them out.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
	/**
	 * Same objects as BuiltInRegistries, unlike Forge's separate registry wrappers.
	 */
	public static final IForgeRegistry<Item> ITEMS = BuiltInRegistries.ITEM;
	public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = BuiltInRegistries.ENTITY_TYPE;
	public static final IForgeRegistry<VillagerProfession> VILLAGER_PROFESSIONS = BuiltInRegistries.f_256735_;

	private ForgeRegistries() {}
}
