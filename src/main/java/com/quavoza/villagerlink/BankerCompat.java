/*
 * Reaches an optional banking mod through reflection, so this code loads and runs whether or not
 * that mod is present. The static block looks up two methods once, and leaves them null if the mod
 * is absent or either lookup fails. Each call then returns false, instead of throwing, when its
 * method is missing or invocation fails.
 */
package com.quavoza.villagerlink;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.fml.ModList;

final class BankerCompat {
	private static final Method IS_BANKER;
	private static final Method OPEN;

	static {
		Method isBanker = null;
		Method open = null;
		if (ModList.get().isLoaded("banking_villagers")) {
			try {
				Class<?> main = Class.forName("com.quavoza.banking.BankingVillagers");
				Class<?> remote = Class.forName("com.quavoza.banking.RemoteBankAccess");
				isBanker = main.getMethod("isBanker", Villager.class);
				open = remote.getMethod("open", ServerPlayer.class, Villager.class, BooleanSupplier.class, Runnable.class);
			} catch (ReflectiveOperationException ignored) {
			}
		}

		IS_BANKER = isBanker;
		OPEN = open;
	}

	static boolean isBanker(Villager villager) {
		if (IS_BANKER == null || villager == null) {
			return false;
		}

		try {
			return (boolean) IS_BANKER.invoke(null, villager);
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}

	/**
	 * Lets callers learn whether a remote bank can be opened before they assemble the arguments
	 * for open.
	 */
	static boolean canOpen() {
		return OPEN != null;
	}

	static boolean open(ServerPlayer player, Villager villager, BooleanSupplier valid, Runnable close) {
		if (OPEN == null) {
			return false;
		}

		try {
			// An exception thrown inside the banking method arrives wrapped in a reflective
			// exception, so it is also reported as false.
			return (boolean) OPEN.invoke(null, player, villager, valid, close);
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}
}
