// Stand-in for Minecraft 1.20.1's Item with the Forge additions: the answers an item type gives about its stacks.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
	private final int maxStackSize;
	private final int maxDamage;

	public Item(Properties properties) {
		maxStackSize = properties.maxStackSize;
		maxDamage = properties.maxDamage;
	}

	@Override public Item m_5456_() { return this; }

	/**
	 * Always passes, where the game's item starts eating when it is edible.
	 */
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		return new InteractionResultHolder<>(InteractionResult.PASS, player.m_21120_(hand));
	}

	/** Glint. */
	public boolean m_5812_(ItemStack stack) { return stack.isEnchanted(); }

	/** Enchantable at a table: unstackable and able to wear out. */
	public boolean m_8120_(ItemStack stack) { return maxStackSize == 1 && maxDamage > 0; }

	/** Enchantment value. */
	public int m_6473_() { return 0; }

	/** Durability bar. */
	public boolean m_142522_(ItemStack stack) { return stack.getDamageValue() > 0; }

	public int getMaxDamage(ItemStack stack) { return maxDamage; }

	public String getDescriptionId() {
		ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
		return "item." + key.m_135827_() + "." + key.m_135815_();
	}

	public static class Properties {
		private int maxStackSize = 64;
		private int maxDamage;

		/**
		 * Accepts any size here; the game throws when durability was already set.
		 */
		public Properties m_41487_(int size) {
			maxStackSize = size;
			return this;
		}

		public Properties m_41503_(int durability) {
			maxDamage = durability;
			maxStackSize = 1;
			return this;
		}
	}
}
