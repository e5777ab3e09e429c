// Stand-in for Minecraft 1.20.1's Items: the vanilla items this program and its runs use. SRG-named fields are the ones the mod reads.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
	public static final Item AIR = register("air");
	public static final Item EMERALD = register("emerald");
	public static final Item BREAD = register("bread");
	public static final Item PAPER = register("paper");
	public static final Item DIAMOND_SWORD = register("diamond_sword");
	/** gold_ingot */
	public static final Item f_42417_ = register("gold_ingot");
	/** leather */
	public static final Item f_42454_ = register("leather");
	/** ender_pearl */
	public static final Item f_42584_ = register("ender_pearl");
	/** book */
	public static final Item f_42517_ = register("book");
	/** map */
	public static final Item f_42676_ = register("map");
	/** cod */
	public static final Item f_42526_ = register("cod");
	/** carrot */
	public static final Item f_42619_ = register("carrot");
	/** beef */
	public static final Item f_42579_ = register("beef");
	/** shears */
	public static final Item f_42574_ = register("shears");
	/** arrow */
	public static final Item f_42412_ = register("arrow");
	/** iron_chestplate */
	public static final Item f_42469_ = register("iron_chestplate");
	/** iron_sword */
	public static final Item f_42383_ = register("iron_sword");
	/** iron_pickaxe */
	public static final Item f_42385_ = register("iron_pickaxe");
	/** iron_ingot */
	public static final Item f_42416_ = register("iron_ingot");

	private Items() {}

	private static Item register(String name) {
		Item item = new Item(new Item.Properties());
		BuiltInRegistries.ITEM.register(new ResourceLocation(name), item);
		return item;
	}
}
