// Stand-in for Minecraft 1.20.1's MerchantMenu: trading with a villager, valid while the villager trades with this player.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
	private final Villager trader;
	private final Inventory inventory;

	public MerchantMenu(int containerId, Inventory inventory, Villager trader) {
		super(containerId);
		this.inventory = inventory;
		this.trader = trader;
	}

	public MerchantOffers m_40075_() { return trader.m_6616_(); }

	@Override public boolean m_6875_(Player player) { return trader.m_7962_() == player; }

	@Override public void m_6877_(Player player) { trader.m_7189_(null); }

	/** Takes the result of an offer: spends its costs from the inventory, gives the result and tells the villager. */
	public ItemStack trade(int index) {
		MerchantOffer offer = m_40075_().get(index);
		ItemStack a = offer.m_45358_(), b = offer.m_45364_();
		if (offer.m_45380_() || !inventory.has(a) || !inventory.has(b)) return ItemStack.f_41583_;
		inventory.remove(a);
		inventory.remove(b);
		ItemStack result = offer.m_45368_().copy();
		inventory.add(result.copy());
		trader.notifyTrade(offer);
		return result;
	}
}
