// Stand-in for the banking_villagers mod: the banker profession, and each player's own bank items.
package com.quavoza.banking;

import com.quavoza.banking.client.BankScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod("banking_villagers")
public final class BankingVillagers {
	private static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "banking_villagers");
	public static final RegistryObject<VillagerProfession> BANKER = PROFESSIONS.register("banker", () -> new VillagerProfession("banker"));
	private static final Map<UUID, List<ItemStack>> ACCOUNTS = new HashMap<>();

	public BankingVillagers() {
		PROFESSIONS.register(FMLJavaModLoadingContext.get().getModEventBus());
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MenuScreens.register(BankMenu.class, BankScreen::new));
	}

	public static boolean isBanker(Villager villager) { return villager.m_7141_().m_35571_() == BANKER.get(); }

	/** The player's 27 bank slots. */
	public static List<ItemStack> account(UUID player) {
		return ACCOUNTS.computeIfAbsent(player, id -> new ArrayList<>(Collections.nCopies(27, ItemStack.f_41583_)));
	}
}
