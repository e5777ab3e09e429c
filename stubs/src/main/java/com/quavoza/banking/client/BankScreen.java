// Stand-in for the banking_villagers mod's bank screen: the bank's slots above the player's inventory.
package com.quavoza.banking.client;

import com.quavoza.banking.BankMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class BankScreen extends AbstractContainerScreen<BankMenu> {
	public BankScreen(BankMenu menu, Inventory inventory, Component title) {
		super(menu, inventory, title);
		f_97727_ = 168;
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		m_280273_(graphics);
		super.m_88315_(graphics, mouseX, mouseY, partialTick);
		for (int i = 0; i < f_97732_.items.size(); i++) {
			if (!f_97732_.items.get(i).m_41619_()) graphics.m_280480_(f_97732_.items.get(i), f_97735_ + 8 + i % 9 * 18, f_97736_ + 18 + i / 9 * 18);
		}
	}
}
