/*
 * Exercises calls to contacts on a fresh world per test. A call opens the villager's merchant
 * screen under its contact name, makes the player its trading partner, wears the orb by one and
 * holds chunk tickets, while trade experience appears near the caller rather than the villager.
 * Each unavailable case must be reported with its message, and chunks are forced only while remote
 * loading is on. A call ends with the villager and tickets released on death, timeout, logout and
 * server stop. call reopens the contacts screen each time, and assertReleased ticks once before
 * checking.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Calling a contact, trade experience at the caller, and every way a call ends; loadRemoteChunks and sessionSeconds. */
class CallTest {
	@TempDir Path world;
	Game game;

	@BeforeEach void start() { game = new Game(world); }

	@AfterEach void stop() { game.server.stop(); }

	/** Opens the contacts and clicks the row, five to a page. */
	void call(int row) {
		// Rows 5 and up need the next page first; for example row 6 clicks the arrow, then button
		// 6 % 5 = 1 on page two.
		game.openContacts();
		if (row >= 5) game.click(">");
		game.click(row % 5);
	}

	int xpNear(Entity entity) {
		// Sums experience values of orbs within an inclusive m_20280_ bound of 4 from the given
		// entity.
		return game.level.getEntities().stream().filter(e -> e instanceof ExperienceOrb && e.m_20280_(entity) <= 4).mapToInt(e -> ((ExperienceOrb) e).m_20801_()).sum();
	}

	void assertReleased(Villager villager) {
		// The release happens on a server tick, so one tick runs before the checks.
		game.server.tick(1);
		assertNull(villager.m_7962_());
		assertTrue(game.level.tickets.isEmpty());
	}

	@Test
	void callingANearbyContactTradesWithItAndLeavesTheExperienceAtTheCaller() {
		Villager farmer = game.villager("farmer", 6, 0);
		game.register(farmer);
		// The generated name is read from saved data so the merchant screen's title can be
		// compared with it.
		String name = LinkData.get(game.server).villagers.get(farmer.m_20148_()).name;
		call(0);
		assertInstanceOf(MerchantScreen.class, game.screen());
		assertEquals(name, game.screen().getTitle().getString());
		assertSame(game.player, farmer.m_7962_());
		assertEquals(1, game.player.m_21205_().getDamageValue());
		// Even a nearby call holds one chunk ticket while it lasts.
		assertEquals(1, game.level.tickets.size());

		game.player.m_150109_().add(new ItemStack(Items.EMERALD, 2));
		((MerchantMenu) game.player.f_36096_).trade(0);
		assertEquals(1, farmer.m_6616_().get(0).getUses());
		assertEquals(0, xpNear(farmer));
		int xp = xpNear(game.player);
		// Trade experience varies, so any amount from 3 to 6 is accepted; all of it is near the
		// caller and none at the farmer.
		assertTrue(xp >= 3 && xp <= 6, "xp " + xp);

		ServerPlayer alex = game.server.join("Alex");
		// A second player's interaction still succeeds but only earns a busy message.
		assertEquals(InteractionResult.SUCCESS, alex.interactOn(farmer, InteractionHand.MAIN_HAND));
		assertEquals(List.of("This villager is on another call."), alex.messages);

		game.screen().m_7379_();
		assertReleased(farmer);
	}

	@Test
	void callingAContactInAnUnloadedChunkForcesItsChunksForTheCall() {
		Villager villager = game.villager("librarian", 5, 0);
		game.register(villager);
		// Moving 600 blocks away and ticking once unloads the villager, so the level no longer
		// finds it by UUID.
		game.player.setPos(600, 64, 0);
		game.server.tick(1);
		assertNull(game.level.m_8791_(villager.m_20148_()));
		// With 31 damage the orb has one use left at its default maximum of 32, so this call
		// breaks it and plays the break sound.
		game.player.m_21205_().setDamageValue(31);
		call(0);
		assertInstanceOf(MerchantScreen.class, game.screen());
		// A call to an unloaded villager holds nine tickets, against one for a nearby call.
		assertEquals(9, game.level.tickets.size());
		assertTrue(game.player.m_21205_().m_41619_());
		assertEquals("entity.item.break", game.level.sounds.get(game.level.sounds.size() - 1));
		game.screen().m_7379_();
		assertReleased(villager);
		// Once released, the chunks unload again and the villager is absent from the level once
		// more.
		assertNull(game.level.m_8791_(villager.m_20148_()));
	}

	@Test
	void eachUnavailableReasonIsAnswered() {
		// The limit is raised to ten so all seven villagers fit in one book.
		LinkConfig.MAX_CONTACTS.set(10);
		Villager[] villagers = new Villager[7];
		for (int i = 0; i < villagers.length; i++) game.register(villagers[i] = game.villager("farmer", i - 3, 3));
		// Villagers 0 to 5 are each set up to fail for one reason, in the same order as the
		// reasons array: dead, age -1, trading with a far-away Alex, discarded, recorded dimension
		// changed, and no offers.
		villagers[0].die();
		villagers[1].setAge(-1);
		ServerPlayer alex = game.server.join("Alex");
		alex.setPos(-600, 64, 0);
		villagers[2].m_7189_(alex);
		villagers[3].discard();
		LinkData.get(game.server).villagers.get(villagers[4].m_20148_()).dimension = "minecraft:the_end";
		villagers[5].m_6616_().clear();
		String[] reasons = {"The villager was last seen dead.", "Too young to trade.", "Busy with another trade or call.",
				"Not found at the last known location. They may have moved or been removed.", "Dimension is unavailable.", "Villager has no Trades Available..."};
		for (int i = 0; i < reasons.length; i++) {
			// Rows 5 and 6 sit on page two, which call reaches through the arrow.
			call(i);
			assertTrue(game.shown().contains(reasons[i]), game.shown());
		}
		assertEquals("Villager has no Trades Available...", game.told());

		// With remote loading off, villager 6 is refused once the player is far away, and no
		// ticket is created.
		LinkConfig.LOAD_REMOTE_CHUNKS.set(false);
		game.player.setPos(600, 64, 0);
		game.server.tick(1);
		call(6);
		assertTrue(game.shown().contains("is unavailable: Chunk is unloaded; remote loading is disabled."), game.shown());
		assertTrue(game.level.tickets.isEmpty());
	}

	@Test
	void aCallEndsOnDeathTimeoutLogoutAndServerStop() {
		game.player.m_150110_().f_35937_ = true;
		// Thirty seconds at twenty ticks a second is 600 ticks.
		LinkConfig.SESSION_SECONDS.set(30);
		Villager[] villagers = new Villager[3];
		for (int i = 0; i < villagers.length; i++) game.register(villagers[i] = game.villager("farmer", i * 2, 3));
		call(0);
		villagers[0].die();
		assertReleased(villagers[0]);
		assertNull(game.screen());

		call(1);
		// After 590 ticks the call is still live; ten more reach the 600-tick limit and end it.
		game.server.tick(590);
		assertSame(game.player, villagers[1].m_7962_());
		game.server.tick(10);
		assertReleased(villagers[1]);
		assertNull(game.screen());
		// After two calls the orb damage is still zero, with the player flag set at the start of
		// the test.
		assertEquals(0, game.player.m_21205_().getDamageValue());

		ServerPlayer alex = game.server.join("Alex");
		alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(VillagerLink.ORB.get()));
		// Alex's orb use registers villager 2 as his only contact; the direct action with index 0
		// then leaves villager 2 trading with Alex.
		alex.interactOn(villagers[2], InteractionHand.MAIN_HAND);
		game.server.tick(5);
		LinkService.action(alex, 0, 0, null, "");
		assertSame(alex, villagers[2].m_7962_());
		// Leaving the server ends Alex's call.
		game.server.leave(alex);
		assertReleased(villagers[2]);

		call(1);
		// Stopping the server with a call open releases the villager and every ticket.
		game.server.stop();
		assertNull(villagers[1].m_7962_());
		assertTrue(game.level.tickets.isEmpty());
	}
}
