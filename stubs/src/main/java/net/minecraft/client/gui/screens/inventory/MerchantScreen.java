// Stand-in for Minecraft 1.20.1's MerchantScreen: the trade screen, 276 wide, listing each offer's items.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffer;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
	public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		f_97726_ = 276;
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		int y = f_97736_ + 18;
		// Every offer is listed, with no scrolling, unlike the game's list of seven visible rows.
		for (MerchantOffer offer : f_97732_.m_40075_()) {
			graphics.m_280480_(offer.m_45358_(), f_97735_ + 10, y);
			if (!offer.m_45364_().m_41619_()) graphics.m_280480_(offer.m_45364_(), f_97735_ + 40, y);
			graphics.m_280480_(offer.m_45368_(), f_97735_ + 73, y);
			y += 20;
		}
	}
}
