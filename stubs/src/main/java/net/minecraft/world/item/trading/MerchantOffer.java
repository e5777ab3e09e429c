// Stand-in for Minecraft 1.20.1's MerchantOffer: costs, a result and a use limit.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemStack costA;
	private final ItemStack costB;
	private final ItemStack result;
	private final int maxUses;
	private int uses;

	public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses) {
		this.costA = costA;
		this.costB = costB;
		this.result = result;
		this.uses = uses;
		this.maxUses = maxUses;
	}

	/**
	 * Gives the stored stack as is, whereas the game adjusts its count for demand and special
	 * price.
	 */
	public ItemStack m_45358_() { return costA; }

	public ItemStack m_45364_() { return costB; }

	public ItemStack m_45368_() { return result; }

	public boolean m_45380_() { return uses >= maxUses; }

	public int getUses() { return uses; }

	public void increaseUses() { uses++; }
}
