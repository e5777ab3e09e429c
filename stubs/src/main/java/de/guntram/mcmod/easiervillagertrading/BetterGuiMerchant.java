// Stand-in for Easier Villager Trading's merchant screen: every offer listed as a line of text, in a list that
// starts xBase pixels from the merchant GUI's left edge (negative: left of it).
package de.guntram.mcmod.easiervillagertrading;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;

public class BetterGuiMerchant extends MerchantScreen {
	private static final int LIST_WIDTH = 120;
	private int xBase;

	public BetterGuiMerchant(MerchantMenu menu, Inventory inventory, Component title) { super(menu, inventory, title); }

	@Override
	protected void m_7856_() {
		super.m_7856_();
		xBase = -LIST_WIDTH;
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		int y = f_97736_;
		for (MerchantOffer offer : f_97732_.m_40075_()) {
			graphics.m_280056_(f_96547_, offer.m_45358_() + " -> " + offer.m_45368_(), f_97735_ + xBase + 2, y, 0x404040, false);
			y += 10;
		}
	}
}
