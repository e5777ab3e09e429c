// Stand-in for the banking_villagers mod's remote access (0.1.11 and newer): opens a player's bank away from the banker.
package com.quavoza.banking;

import java.util.function.BooleanSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.npc.Villager;

public final class RemoteBankAccess {
	private RemoteBankAccess() {}

	/** Answers whether the bank menu is now open; close runs when it closes. */
	public static boolean open(ServerPlayer player, Villager banker, BooleanSupplier valid, Runnable close) {
		if (!BankingVillagers.isBanker(banker)) return false;
		player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new BankMenu(id, p, valid, close), Component.m_237113_("Bank")));
		return player.f_36096_ instanceof BankMenu;
	}
}
