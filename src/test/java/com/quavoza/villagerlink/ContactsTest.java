/*
 * Tests the orb, the contact book and the contacts screen on a fresh world per test. Registering
 * adds a villager under a name from Names.ALL with a sound and message, refuses a repeat and a
 * baby, and opens a replace prompt once maxContacts is reached. The screen shows five rows per
 * page with tooltips whose details need shift. Other tests pin the orb's four-tick use limit, how
 * orbDurability sets maximum damage and item behaviour, and how action packets round-trip and cap
 * their text.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavoza.villagerlink.client.ContactsScreen;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

/** The orb, registering villagers, the contacts screen and the channel; maxContacts and orbDurability. */
class ContactsTest {
	@TempDir Path world;
	Game game;

	@BeforeEach void start() { game = new Game(world); }

	@AfterEach void stop() { game.server.stop(); }

	@Test
	void registeringVillagersFillsTheBookShownOnTheContactsScreen() {
		Villager farmer = game.villager("farmer", 2, 0);
		game.register(farmer);
		String name = LinkData.get(game.server).villagers.get(farmer.m_20148_()).name;
		assertTrue(Arrays.asList(Names.ALL).contains(name));
		assertTrue(game.texts().contains("Added " + name + " the Farmer."));
		// The last sound played marks success; a repeat plays a refusal sound instead.
		assertEquals("entity.experience_orb.pickup", last(game.level.sounds));

		game.register(game.villager("none", 0, 2));
		game.register(farmer);
		assertTrue(game.shown().contains(name + " the Farmer is already in your contacts."));
		assertEquals("entity.villager.no", last(game.level.sounds));

		Villager baby = game.villager("farmer", -2, 0);
		baby.setAge(-1);
		game.register(baby);
		assertEquals("This villager is too young to trade.", game.told());
		game.register(game.villager("farmer", 9, 0));
		// Of the five registration attempts only two entries end up in the book.
		assertEquals(2, LinkData.get(game.server).book(game.player.m_20148_()).size());

		game.openContacts();
		List<String> texts = game.texts();
		// Two of five slots are filled, so three rows show Empty Contact.
		assertTrue(texts.containsAll(List.of("Villager Caller - Contacts", "Choose a contact. 2 / 5", name, "Available", "Unemployed", "1 / 1")));
		assertEquals(3, texts.stream().filter("Empty Contact"::equals).count());
		assertEquals(List.of("minecraft:carrot"), game.client.render(0, 0).texts("item"));
		game.click("X Close");
		assertNull(game.screen());
	}

	@Test
	void aFullBookAsksWhichContactToReplace() {
		LinkConfig.MAX_CONTACTS.set(1);
		game.register(game.villager("farmer", 2, 0));
		game.register(game.villager("librarian", 0, 2));
		// With a limit of one, the second registration opens the replace prompt instead of adding.
		assertTrue(game.texts().containsAll(List.of("My contact list is full! Who do I replace?", "Choose a contact to replace.", "X Cancel")), game.shown());
	}

	@Test
	void theOrbOpensTheBookAtMostOnceInFourTicks() {
		// The first use plays the sound; the second in the same tick and the third three ticks
		// later do not. After four more ticks another use goes through.
		game.player.useItem(InteractionHand.MAIN_HAND);
		game.player.useItem(InteractionHand.MAIN_HAND);
		game.server.tick(3);
		game.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals(List.of("entity.enderman.teleport"), game.level.sounds);
		game.server.tick(4);
		game.player.useItem(InteractionHand.MAIN_HAND);
		assertEquals(2, game.level.sounds.size());
		game.server.tick(5);
		assertTrue(game.screen() instanceof ContactsScreen);
	}

	@Test
	void pagesTooltipsAndShiftDetails() {
		LinkConfig.MAX_CONTACTS.set(7);
		for (int i = 0; i < 6; i++) game.register(game.villager("librarian", i - 3, 2));
		game.openContacts();
		assertTrue(game.texts().contains("1 / 2"));
		// The point 40 right and 5 down of the first row's corner hovers that row.
		int x = game.screen().m_6702_().get(0).getX() + 40, y = game.screen().m_6702_().get(0).getY() + 5;
		List<String> tip = game.client.render(x, y).texts("tooltip");
		// The tooltip's second entry is the job, and without shift it ends with the hint.
		assertEquals("Librarian", tip.get(1));
		assertEquals("Hold SHIFT for details.", last(tip));
		game.client.shiftDown = true;
		tip = game.client.render(x, y).texts("tooltip");
		// With shift held, entries two to five give the trade preview, the first librarian's last
		// known block and its dimension.
		assertEquals(List.of("Trade preview:", "1x Emerald -> 6x Bread", "Last known: -3, 64, 2", "minecraft:overworld"), tip.subList(2, 6));
		game.client.shiftDown = false;
		game.click(">");
		List<String> second = game.texts();
		// Six contacts at five per page leave one contact plus empty slots on page two.
		assertTrue(second.contains("2 / 2") && second.contains("Empty Contact"));
		assertEquals(1, second.stream().filter("Available"::equals).count());
	}

	@Test
	void orbDurabilitySetsWearEnchantingAndTheBar() {
		ItemStack orb = game.player.m_21205_();
		orb.setDamageValue(1);
		// The default maximum is 32; one point of damage is set before the checks.
		assertEquals(32, orb.getMaxDamage());
		assertTrue(orb.getItem().m_8120_(orb) && orb.getItem().m_142522_(orb));
		assertEquals(10, orb.getItem().m_6473_());
		// With orbDurability at zero the maximum damage drops to 1, both checks turn false and
		// m_6473_ returns 0.
		LinkConfig.ORB_DURABILITY.set(0);
		assertEquals(1, orb.getMaxDamage());
		assertFalse(orb.getItem().m_8120_(orb) || orb.getItem().m_142522_(orb));
		assertEquals(0, orb.getItem().m_6473_());
	}

	@Test
	void actionMessagesKeepTheirTargetAndCapTheirText() {
		UUID id = UUID.randomUUID();
		// A UUID target and text survive a round trip; a null text comes back as empty.
		assertEquals(new LinkNetwork.ActionPacket(7, 3, id, "Bob"), roundTrip(new LinkNetwork.ActionPacket(7, 3, id, "Bob")));
		assertEquals(new LinkNetwork.ActionPacket(2, 0, null, ""), roundTrip(new LinkNetwork.ActionPacket(2, 0, null, null)));
		// Encoding rejects text longer than 32 characters.
		assertThrows(EncoderException.class, () -> roundTrip(new LinkNetwork.ActionPacket(7, 0, null, "x".repeat(33))));
		// A buffer written directly with a 40-character string, without encode, must fail to
		// decode; the false flag marks no target.
		FriendlyByteBuf forged = new FriendlyByteBuf(Unpooled.buffer()).m_130130_(7).m_130130_(0).writeBoolean(false).m_130072_("y".repeat(40), 40);
		assertThrows(DecoderException.class, () -> LinkNetwork.ActionPacket.decode(forged));
	}

	private static LinkNetwork.ActionPacket roundTrip(LinkNetwork.ActionPacket packet) {
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		LinkNetwork.ActionPacket.encode(packet, buffer);
		return LinkNetwork.ActionPacket.decode(buffer);
	}

	private static String last(List<String> list) { return list.get(list.size() - 1); }
}
