/*
 * Checks the contact card drawn beside a merchant or bank screen during a call, using the areas
 * from ProfileOverlay.extraAreas as its bounds. The card appears only for the screen a call
 * opened, not for an ordinary trade or after an unrelated or cancelled screen. It shows alias, job
 * and state, and moves from left to right to above the screen as the window shrinks, vanishing
 * when nothing fits. The client is loaded once with easiervillagertrading named, and each test
 * restores the window to 640 by 360. A Mad Scientist is also checked for its job, busy state, icon
 * and entity.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavoza.banking.client.BankScreen;
import com.quavoza.villagerlink.client.ProfileOverlay;

import java.awt.Rectangle;
import java.nio.file.Path;
import java.util.List;

import matteroverdrive.MatterOverdrive;
import matteroverdrive.entity.EntityVillagerMadScientist;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoader;

/** The contact card beside the game's own merchant screen and its placement, and the Mad Scientist. */
class CardTest {
	@TempDir Path world;
	Game game;

	@BeforeAll static void load() { ModLoader.load(Dist.CLIENT, "easiervillagertrading"); }

	@BeforeEach void start() { game = new Game(world); }

	@AfterEach
	void stop() {
		game.server.stop();
		// Tests resize the window, so it is restored for the next test.
		game.client.resize(640, 360);
	}

	/**
	 * Null when no card area is reported.
	 */
	Rectangle card() { return ProfileOverlay.extraAreas().stream().findFirst().orElse(null); }

	/**
	 * Registers, opens the contacts and calls row 0, returning the stored contact for later
	 * checks.
	 */
	LinkData.Contact callFirst(Villager villager) {
		game.register(villager);
		game.openContacts();
		game.click(0);
		return LinkData.get(game.server).villagers.get(villager.m_20148_());
	}

	@Test
	void theCardSitsLeftRightAboveOrBelowTheTradeScreenOrNowhere() {
		Villager cleric = game.villager("cleric", -2, 0);
		// With no offers the cleric's call is refused, leaving the contacts screen to close.
		cleric.m_6616_().clear();
		callFirst(cleric);
		game.click("X Close");
		Villager librarian = game.villager("librarian", 0, 2);
		// A trade started straight from the villager, not through a call, must show no card.
		librarian.m_7189_(game.player);
		librarian.m_45301_(game.player, Component.m_237113_("Librarian"), 1);
		game.server.tick(5);
		assertInstanceOf(MerchantScreen.class, game.screen());
		assertFalse(game.texts().contains("Connected"));
		game.screen().m_7379_();
		// Arming, then opening an unrelated screen and one the listener cancels to null, must
		// leave the next ordinary trade without a card.
		ProfileOverlay.arm(LinkData.get(game.server).villagers.get(cleric.m_20148_()), "trade");
		Screen closed = new Screen(Component.m_237113_("Closed")) {};
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ScreenEvent.Opening.class, event -> {
			if (event.getNewScreen() == closed) event.setNewScreen(null);
		});
		game.client.m_91152_(new Screen(Component.m_237113_("Unrelated")) {});
		game.client.m_91152_(closed);
		librarian.m_7189_(game.player);
		librarian.m_45301_(game.player, Component.m_237113_("Librarian"), 1);
		game.server.tick(5);
		assertFalse(game.texts().contains("Connected"));
		game.screen().m_7379_();

		LinkData.Contact contact = callFirst(game.villager("farmer", 2, 0));
		// Action 7 on index 1 renames the second row, the farmer, to Uncle Fred.
		LinkNetwork.CHANNEL.sendToServer(new LinkNetwork.ActionPacket(7, 1, null, "Uncle Fred"));
		game.server.tick(5);
		game.click(1);
		MerchantScreen screen = assertInstanceOf(MerchantScreen.class, game.screen());
		GuiGraphics drawn = game.client.render(0, 0);
		assertTrue(drawn.texts("text").containsAll(List.of("Uncle Fred", "the Farmer", "Connected")));
		// The alias replaces the generated name on the card.
		assertFalse(drawn.texts("text").contains(contact.name));
		assertEquals(List.of("Villager farmer"), drawn.texts("entity"));
		// At 640 by 360 the 94 by 130 card sits left of the trade screen with a 5-pixel gap: 99 =
		// 94 + 5.
		assertEquals(new Rectangle(screen.getGuiLeft() - 99, screen.getGuiTop(), 94, 130), card());
		game.client.resize(481, 360);
		// At width 481 the left side no longer fits, so the card moves to the right, 281 from the
		// screen's left edge.
		assertEquals(new Rectangle(screen.getGuiLeft() + 281, screen.getGuiTop(), 94, 130), card());
		game.client.resize(470, 450);
		// At 470 by 450 neither side fits but there is height, so the card sits above: 135 = 130 +
		// 5.
		assertEquals(new Rectangle(screen.getGuiLeft(), screen.getGuiTop() - 135, 94, 130), card());
		game.client.resize(427, 240);
		// At 427 by 240 no place fits, so no area is reported and nothing is drawn.
		assertEquals(List.of(), List.copyOf(ProfileOverlay.extraAreas()));
		assertFalse(game.texts().contains("Connected"));

		ProfileOverlay.arm(contact, "trade");
		game.client.resize(470, 450);
		// A merchant screen whose f_97736_ is set to 4 after its own setup leaves no room above,
		// so the card goes to y 175, below it, and x half the window width minus 138.
		game.client.m_91152_(new MerchantScreen((MerchantMenu) game.player.f_36096_, game.player.m_150109_(), Component.m_237113_("High")) {
			@Override
			protected void m_7856_() {
				super.m_7856_();
				f_97736_ = 4;
			}
		});
		assertEquals(new Rectangle(game.client.width / 2 - 138, 175, 94, 130), card());
	}

	@Test
	void aBankCallShowsTheCardBesideTheBankScreen() {
		callFirst(game.villager("banking_villagers:banker", 2, 0));
		assertInstanceOf(BankScreen.class, game.screen());
		GuiGraphics drawn = game.client.render(0, 0);
		assertTrue(drawn.texts("text").containsAll(List.of("the Banker", "Connected")));
		assertEquals(List.of("Villager banker"), drawn.texts("entity"));
	}

	@Test
	void aMadScientistGetsItsIconAndIsBusyWhileInConversation() {
		EntityVillagerMadScientist scientist = new EntityVillagerMadScientist(MatterOverdrive.MAD_SCIENTIST_ENTITY.get(), game.level);
		// Offers are copied from a plain farmer so the scientist has something to trade.
		scientist.m_6616_().addAll(game.villager("farmer", 9, 9).m_6616_());
		scientist.setPos(2.5, 64, 0.5);
		game.level.m_7967_(scientist);
		// A dialog with Alex counts as busy, so the first call is refused.
		scientist.setDialogPlayer(game.server.join("Alex"));
		LinkData.Contact contact = callFirst(scientist);
		assertEquals("Mad Scientist", contact.job);
		assertTrue(game.shown().contains("is unavailable: Busy with another trade or call."), game.shown());
		assertEquals(List.of("matteroverdrive:android_pill"), game.client.render(0, 0).texts("item"));

		// With the dialog ended the call goes through and the card draws the scientist's own
		// entity.
		scientist.setDialogPlayer(null);
		game.openContacts();
		game.click(0);
		assertEquals(List.of("EntityVillagerMadScientist mad_scientist"), game.client.render(0, 0).texts("entity"));
	}
}
