// Stand-in for the banking_villagers mod's bank menu: the player's own bank items, open while the opener's check holds.
package com.quavoza.banking;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class BankMenu extends AbstractContainerMenu {
	public final List<ItemStack> items;
	private final BooleanSupplier valid;
	private final Runnable onClose;

	BankMenu(int containerId, Player player, BooleanSupplier valid, Runnable onClose) {
		super(containerId);
		this.items = BankingVillagers.account(player.m_20148_());
		this.valid = valid;
		this.onClose = onClose;
	}

	@Override public boolean m_6875_(Player player) { return valid.getAsBoolean(); }

	@Override public void m_6877_(Player player) { onClose.run(); }
}
