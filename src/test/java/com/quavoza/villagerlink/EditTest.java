/*
 * Tests editing a three-contact book built before each test from three farmers, with their UUIDs
 * in book order and their generated names in names. Edits go through the editor's buttons or
 * straight through action packets sent by send. The book field holds the list LinkData returns,
 * and the asserts rely on it showing later server-side edits. It covers favoriting, moving within
 * a group, renaming with cleanup and a length cap, restoring the original name, removing,
 * replacing a contact when full, refusing a stale, far, duplicate or cancelled replacement, and
 * LinkData's ordering rules.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.world.entity.npc.Villager;

/** Replacing a contact when the book is full, and managing contacts in the editor screen. */
class EditTest {
	@TempDir Path world;
	Game game;
	LinkData data;
	List<UUID> book;
	final List<String> names = new ArrayList<>();

	@BeforeEach
	void start() {
		game = new Game(world);
		// The limit is set before the three registrations so the book is exactly full.
		LinkConfig.MAX_CONTACTS.set(3);
		for (int i = 0; i < 3; i++) game.register(game.villager("farmer", i * 2, 3));
		data = LinkData.get(game.server);
		book = data.book(game.player.m_20148_());
		book.forEach(id -> names.add(data.villagers.get(id).name));
	}

	@AfterEach void stop() { game.server.stop(); }

	/** Opens the contacts, then the editor of that row, and clicks the button. */
	void edit(int row, String button) {
		game.openContacts();
		game.click("...", row);
		game.click(button);
	}

	void send(int action, int index, String text) {
		LinkNetwork.CHANNEL.sendToServer(new LinkNetwork.ActionPacket(action, index, null, text));
		// Five ticks give the server time to handle the packet before assertions.
		game.server.tick(5);
	}

	@Test
	void theEditorFavoritesMovesRenamesAndRemoves() {
		UUID a = book.get(0), b = book.get(1), c = book.get(2);
		// Favoriting b moves it to the front, ahead of a and c, and its row gains a star.
		edit(1, "Favorite");
		assertEquals(List.of(b, a, c), book);
		assertTrue(game.texts().containsAll(List.of("Added to favorites.", "\u2605 " + names.get(1))));
		edit(1, "Move Up");
		// b is the only favorite, so a, first in the regular group, cannot move up into it.
		assertTrue(game.shown().contains("Contacts move within their favorite or regular group."));
		edit(1, "Move Down");
		assertEquals(List.of(b, c, a), book);
		assertTrue(game.texts().contains("Contact moved."));
		// Moving the last row down changes nothing.
		edit(2, "Move Down");
		assertEquals(List.of(b, c, a), book);
		edit(0, "Unfavorite");
		assertTrue(game.texts().containsAll(List.of("Removed from favorites.", names.get(1))));

		game.openContacts();
		game.click("...", 2);
		game.click("Contact name");
		// The saved alias drops the section sign and the surrounding spaces and newline, leaving
		// Old Pip for a, now in row 2.
		for (char typed : "  Old \u00A7Pip \n".toCharArray()) game.screen().m_5534_(typed, 0);
		game.click("Save Name");
		assertEquals("Old Pip", data.preference(game.player.m_20148_(), a).alias);
		assertTrue(game.texts().containsAll(List.of("Contact renamed.", "Old Pip")));
		// Formatting and trailing spaces sent in a packet are removed on the server, leaving
		// exactly 28 x's.
		send(7, 2, "\u00A7c" + "x".repeat(28) + "  ");
		assertEquals("x".repeat(28), data.preference(game.player.m_20148_(), a).alias);

		game.openContacts();
		game.click("...", 2);
		((EditBox) game.screen().m_6702_().get(0)).deleteChars(32);
		game.click("Save Name");
		assertTrue(game.texts().containsAll(List.of("Original contact name restored.", names.get(0))));

		edit(1, "Remove");
		// Removing row 1, which is c, drops it from the book but keeps its villager record.
		assertEquals(List.of(b, a), book);
		assertTrue(data.villagers.containsKey(c));
		assertTrue(game.shown().contains("Contact removed. The villager is unchanged."));
	}

	@Test
	void aFullBookReplacesAContactWithTheNewVillager() {
		UUID player = game.player.m_20148_(), a = book.get(0), b = book.get(1), c = book.get(2);
		data.preference(player, a).alias = "Fletch";
		// a has an alias and both a and b are favorites before the fourth villager asks to replace
		// one.
		data.preference(player, a).favorite = data.preference(player, b).favorite = true;
		Villager extra = game.villager("librarian", -2, 3);
		game.register(extra);
		// An action 4 packet on index 1 must not clear b's favorite.
		send(4, 1, "");
		assertTrue(data.preference(player, b).favorite);
		// Replacing row 0 swaps out a; the new villager is not a favorite, so b leads and the
		// newcomer heads the regular group.
		game.click(0);
		assertEquals(List.of(b, extra.m_20148_(), c), book);
		assertTrue(game.texts().containsAll(List.of("Contact replaced.", "\u2605 " + names.get(1))));

		// Registering a again into the full book and picking row 2 replaces c, and a's row shows
		// its generated name rather than the old alias.
		game.register((Villager) game.level.m_8791_(a));
		game.click(2);
		assertEquals(List.of(b, extra.m_20148_(), a), book);
		assertTrue(game.texts().contains(names.get(0)));
	}

	@Test
	void aReplacementIsRefusedWhenStaleFarAlreadySavedOrCancelled() {
		Villager extra = game.villager("librarian", -2, 3);
		List<UUID> before = new ArrayList<>(book);
		game.register(extra);
		// 1201 ticks later the pending replacement has lapsed, so clicking a row changes nothing.
		game.server.tick(1201);
		game.click(0);
		assertEquals(before, book);

		game.register(extra);
		game.click("X Cancel");
		// After cancelling, a later action 1 packet changes nothing.
		send(1, 0, "");
		assertEquals(before, book);

		game.register(extra);
		// Moving the new villager ten blocks away before choosing refuses the replacement.
		extra.setPos(extra.m_20185_() + 10, 64, 0);
		game.click(0);
		assertTrue(game.shown().contains("The new villager is no longer nearby. Try registering again."));

		extra.setPos(game.player.m_20185_() - 2, 64, game.player.m_20189_());
		game.register(extra);
		// Writing its UUID straight into the book makes the pending villager a duplicate.
		book.set(2, extra.m_20148_());
		game.click(0);
		assertTrue(game.texts().contains("That villager is already registered."));
	}

	@Test
	void movesStayWithinTheirGroupAndFavoritesSortFirstInOrder() {
		UUID player = game.player.m_20148_(), a = book.get(0), b = book.get(1), c = book.get(2), d = UUID.randomUUID();
		book.add(d);
		data.preference(player, b).favorite = true;
		data.preference(player, d).favorite = true;
		// Favorites b and d sort to the front in their existing order; a and c follow.
		data.sortFavorites(player);
		assertEquals(List.of(b, d, a, c), book);
		// move refuses leaving the top of either group and an unknown contact, but d may move up
		// past b within the favorites.
		assertFalse(data.move(player, a, -1));
		assertFalse(data.move(player, b, -1));
		assertFalse(data.move(player, UUID.randomUUID(), 1));
		assertTrue(data.move(player, d, -1));
		assertEquals(List.of(d, b, a, c), book);
	}
}
