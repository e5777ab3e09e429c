// Stand-in for Minecraft 1.20.1's BuiltInRegistries; each is the same registry Forge's ForgeRegistries hands out.
package net.minecraft.core.registries;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * The game holds many more registries here, typed as vanilla registries, not Forge ones.
 */
public final class BuiltInRegistries {
	public static final ForgeRegistry<Item> ITEM = new ForgeRegistry<>(Registries.ITEM);
	public static final ForgeRegistry<EntityType<?>> ENTITY_TYPE = new ForgeRegistry<>(Registries.ENTITY_TYPE);
	public static final ForgeRegistry<VillagerProfession> f_256735_ = new ForgeRegistry<>(Registries.VILLAGER_PROFESSION);
	public static final ForgeRegistry<CreativeModeTab> CREATIVE_MODE_TAB = new ForgeRegistry<>(Registries.f_279569_);

	private BuiltInRegistries() {}
}
