package com.quavoza.villagerlink;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringUtil;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** Test support: the stand-in game with the mods loaded, a world in a folder, and Steve holding a Calling Orb. */
final class Game {
	final MinecraftServer server;
	final ServerLevel level;
	final ServerPlayer player;
	final Minecraft client;

	Game(Path world) {
		if (Minecraft.m_91087_() == null) ModLoader.load(Dist.CLIENT);
		client = Minecraft.m_91087_();
		server = new MinecraftServer(world);
		level = server.m_129783_();
		player = server.join("Steve");
		player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(VillagerLink.ORB.get()));
	}

	/** An adult villager of that profession (a registry key) at dx, dz from the player, offering 1 emerald for 6 bread. */
	Villager villager(String profession, double dx, double dz) {
		Villager villager = EntityType.f_20492_.m_20615_(level);
		villager.m_34375_(villager.m_7141_().m_35565_(BuiltInRegistries.f_256735_.m_7745_(new ResourceLocation(profession))));
		villager.m_6616_().add(new MerchantOffer(new ItemStack(Items.EMERALD), ItemStack.f_41583_, new ItemStack(Items.BREAD, 6), 0, 12));
		villager.setPos(player.m_20185_() + dx, 64, player.m_20189_() + dz);
		level.m_7967_(villager);
		return villager;
	}

	/** Uses the orb on the villager, then lets 5 ticks pass. */
	void register(Villager villager) {
		player.interactOn(villager, InteractionHand.MAIN_HAND);
		server.tick(5);
	}

	/** Uses the orb in the air, then lets 5 ticks pass. */
	void openContacts() {
		player.useItem(InteractionHand.MAIN_HAND);
		server.tick(5);
	}

	Screen screen() { return client.f_91080_; }

	List<String> texts() { return client.render(0, 0).texts("text"); }

	/** The screen's text as one line, so a wrapped message reads whole. */
	String shown() { return String.join(" ", texts()); }

	void click(Object label) { click(label, 0); }

	/** Clicks the nth widget with this label, or the row-th unlabelled one (a contact row) when given a number. */
	void click(Object label, int nth) {
		int rows = 0;
		for (AbstractWidget widget : screen().m_6702_()) {
			String text = StringUtil.m_14406_(widget.getMessage().getString());
			if (label instanceof Integer row ? text.isEmpty() && row == rows++ : text.equals(label) && nth-- == 0) {
				screen().m_6375_(widget.getX() + 1, widget.getY() + 1, 0);
				server.tick(5);
				return;
			}
		}
		throw new AssertionError("No widget " + label + " on " + screen());
	}

	/** The player's last message. */
	String told() { return player.messages.isEmpty() ? "" : player.messages.get(player.messages.size() - 1); }
}
