/*
 * Defines the orb item. Using it where the level's f_46443_ flag is false passes the player to
 * LinkService.requestOpen. Several overrides read LinkConfig.ORB_DURABILITY, and a value of 0
 * switches them off.
 */
package com.quavoza.villagerlink;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class CallingOrbItem extends Item {

	public CallingOrbItem() {
		super(new Item.Properties()
				.m_41487_(1)
				.m_41503_(32));
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		if (!level.f_46443_) {
			LinkService.requestOpen(player);
		}

		return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
	}

	@Override
	public boolean m_5812_(ItemStack stack) {
		return true;
	}

	@Override
	public boolean m_8120_(ItemStack stack) {
		// Returns true only while orbDurability is above 0.
		return LinkConfig.ORB_DURABILITY.get() > 0;
	}

	@Override
	public int m_6473_() {
		// Gives 10 when the orb has durability and 0 when it does not.
		return LinkConfig.ORB_DURABILITY.get() > 0 ? 10 : 0;
	}

	@Override
	public boolean m_142522_(ItemStack stack) {
		return LinkConfig.ORB_DURABILITY.get() > 0 && super.m_142522_(stack);
	}

	@Override
	public int getMaxDamage(ItemStack stack) {
		// Clamped to at least 1 because the config allows 0. With 0 this reports 1, while the
		// overrides above treat the orb as having no durability.
		return Math.max(1, LinkConfig.ORB_DURABILITY.get());
	}
}
