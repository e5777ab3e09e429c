/*
 * Each test runs a Game with a fresh JUnit temp folder as its world, changes or writes the mod's
 * saved data, then checks it through LinkData and the contacts screen. The first test restarts on
 * the same folder and compares contact books. The second moves a registered villager while the
 * player is away, then kills it. The third writes a save file by hand with bad entries and checks
 * what survives loading. Each test stops the server at its end.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

/** Contact books saved with the world and loaded back, and saved villagers tracked as they change. */
class SaveTest {
	/**
	 * JUnit gives every test method its own empty folder, so one test's villager_link.dat never
	 * reaches another.
	 */
	@TempDir Path world;

	@Test
	void contactsAliasesAndFavoritesSurviveARestart() {
		Game game = new Game(world);
		game.register(game.villager("farmer", 2, 0));
		game.register(game.villager("cleric", 0, 2));
		// Ticks follow each packet so the server side has run it before the book is copied below.
		LinkNetwork.CHANNEL.sendToServer(new LinkNetwork.ActionPacket(7, 1, null, "Pip"));
		game.server.tick(5);
		LinkNetwork.CHANNEL.sendToServer(new LinkNetwork.ActionPacket(4, 1, null, ""));
		game.server.tick(5);
		// List.copyOf takes an immutable snapshot, so the second Game cannot change what is
		// compared.
		List<UUID> saved = List.copyOf(LinkData.get(game.server).book(game.player.m_20148_()));
		game.server.stop();
		// Stopping the server must have written the save into the world folder's data directory.
		assertTrue(Files.exists(world.resolve("data/villager_link.dat")));

		// A second Game on the same folder stands for the restart; list equality also checks that
		// the order survived.
		game = new Game(world);
		assertEquals(saved, LinkData.get(game.server).book(game.player.m_20148_()));
		game.openContacts();
		// "2 / 5" shows two contacts, the two villagers registered above.
		assertTrue(game.texts().containsAll(List.of("\u2605 Pip", "Choose a contact. 2 / 5")));
		game.server.stop();
	}

	@Test
	void aSavedVillagerIsTrackedWhenItJoinsAgainAndMarkedDeadWhenItDies() {
		Game game = new Game(world);
		Villager villager = game.villager("farmer", 2, 0);
		game.register(villager);
		// The contact object is kept and read after the villager changes, so the test expects the
		// saved entry to be updated in place, not replaced.
		LinkData.Contact contact = LinkData.get(game.server).villagers.get(villager.m_20148_());
		game.player.setPos(600, 64, 0);
		game.server.tick(1);
		villager.setPos(20.5, 70, 3.5);
		villager.m_34375_(villager.m_7141_().m_35565_(BuiltInRegistries.f_256735_.m_7745_(new ResourceLocation("leatherworker"))));
		game.player.setPos(0.5, 64, 0.5);
		game.server.tick(1);
		// Positions are floored to blocks: 20.5, 70, 3.5 give 20, 70, 3; chunks are block >> 4, so
		// 20 gives 1 and 3 gives 0.
		assertEquals(List.of(20, 70, 3, 1, 0, "Leatherworker", "minecraft:leatherworker"),
				List.of(contact.blockX, contact.blockY, contact.blockZ, contact.chunkX, contact.chunkZ, contact.job, contact.professionKey));

		villager.die();
		// No tick runs between death and this check.
		assertTrue(contact.dead);
		game.openContacts();
		assertTrue(game.texts().contains("Unavailable"));
		// An Integer label makes Game.click pick the first unlabelled widget, the first contact
		// row.
		game.click(0);
		assertTrue(game.shown().contains("is unavailable: The villager was last seen dead."));
		// The expectation is that no chunk ticket is left behind for the dead villager.
		assertTrue(game.level.tickets.isEmpty());
		game.server.stop();
	}

	@Test
	void loadingDropsUnknownDuplicateAndMalformedIds() throws Exception {
		// Offline-mode Minecraft derives a player's id from "OfflinePlayer:" plus the name,
		// matching the Steve that Game joins.
		UUID steve = UUID.nameUUIDFromBytes("OfflinePlayer:Steve".getBytes(StandardCharsets.UTF_8)), known = UUID.randomUUID(), unknown = UUID.randomUUID();
		CompoundTag villager = new CompoundTag();
		villager.m_128362_("Id", known);
		villager.m_128359_("Name", "Rowan");
		ListTag villagers = new ListTag();
		villagers.add(villager);
		// An entry with no Id is expected to be dropped.
		villagers.add(new CompoundTag());
		ListTag ids = new ListTag();
		// The book holds known twice, an id with no villager, and a string that is not a UUID;
		// only one known is expected back.
		for (String id : new String[] {known.toString(), known.toString(), unknown.toString(), "not-a-uuid"}) ids.add(StringTag.m_129297_(id));
		ListTag preferences = new ListTag();
		// Only the preference for known should load, giving the size of 1 asserted below.
		for (UUID id : new UUID[] {known, unknown}) {
			CompoundTag preference = new CompoundTag();
			preference.m_128362_("Id", id);
			preference.m_128359_("Alias", "Ro");
			preferences.add(preference);
		}
		CompoundTag book = new CompoundTag();
		book.m_128362_("Player", steve);
		book.m_128365_("Contacts", ids);
		book.m_128365_("Preferences", preferences);
		ListTag books = new ListTag();
		books.add(book);
		CompoundTag data = new CompoundTag();
		data.m_128365_("Villagers", villagers);
		data.m_128365_("Books", books);
		CompoundTag root = new CompoundTag();
		root.m_128365_("data", data);
		Files.createDirectories(world.resolve("data"));
		NbtIo.writeCompressed(root, world.resolve("data/villager_link.dat"));

		Game game = new Game(world);
		LinkData loaded = LinkData.get(game.server);
		assertEquals(List.of(known), List.copyOf(loaded.villagers.keySet()));
		assertEquals(List.of(known), loaded.book(steve));
		// No Dimension was written, so the loaded contact is expected to fall back to the
		// overworld.
		assertEquals("minecraft:overworld", loaded.villagers.get(known).dimension);
		// The alias "Ro" is expected to win over the stored name "Rowan".
		assertEquals("Ro", loaded.name(steve, loaded.villagers.get(known)));
		assertEquals(1, loaded.preferences.get(steve).size());
		game.server.stop();
	}
}
