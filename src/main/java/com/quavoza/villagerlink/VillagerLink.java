/*
 * Mod entry point that sets up the mod's registries and services when the loader builds it. Two
 * static deferred registers hold one item and one creative tab. The constructor attaches both
 * registers to the mod event bus, registers the server config from LinkConfig.SPEC, sets up
 * LinkNetwork, subscribes LinkService's static handlers on the Forge bus, and runs
 * ClientSetup.init only on the client.
 */
package com.quavoza.villagerlink;

import com.quavoza.villagerlink.client.ClientSetup;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(VillagerLink.ID)
public final class VillagerLink {
	public static final String ID = "villager_link";
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, ID);
	/**
	 * ORB and TAB are registry handles whose get() works only after the registers have fired on
	 * the mod bus, so the tab reaches ORB only through suppliers that run later.
	 */
	public static final RegistryObject<Item> ORB = ITEMS.register("calling_orb", CallingOrbItem::new);
	public static final RegistryObject<CreativeModeTab> TAB = TABS.register("main", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("itemGroup.villager_link")).m_257737_(() -> new ItemStack(ORB.get())).m_257501_((p, o) -> o.m_246326_(ORB.get())).m_257652_());

	public VillagerLink() {
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		ITEMS.register(bus);
		TABS.register(bus);
		ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, LinkConfig.SPEC);
		LinkNetwork.register();
		MinecraftForge.EVENT_BUS.register(LinkService.class);
		// DistExecutor keeps ClientSetup from being loaded on a dedicated server.
		DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> ClientSetup::init);
	}
}
