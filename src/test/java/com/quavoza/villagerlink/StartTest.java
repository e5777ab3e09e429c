/*
 * Starts the game once with an edited server config already in the world folder. It then checks
 * the mod's registrations, how each config value was read, and that the orb opens the contacts
 * screen. After the server stops, it checks that the config no longer holds this world's value.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavoza.villagerlink.client.ContactsScreen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

class StartTest {
	@TempDir Path world;

	@Test
	void modLoadsWithItsRegistrationsConfigAndHandlers() throws Exception {
		// The file is written before the Game exists so that it is there when the mod loads its
		// server config.
		Path config = world.resolve("serverconfig/villager_link-server.toml");
		Files.createDirectories(config.getParent());
		// maxContacts is out of range, sessionSeconds has the wrong type, and loadRemoteChunks is
		// a valid edit.
		Files.writeString(config, "[villagerCaller]\nmaxContacts = 500\nsessionSeconds = \"long\"\nloadRemoteChunks = false\n");
		Game game = new Game(world);

		assertTrue(ModList.get().isLoaded("villager_link"));
		assertEquals(VillagerLink.ORB.get(), BuiltInRegistries.ITEM.getValue(new ResourceLocation("villager_link", "calling_orb")));
		assertEquals("Calling Orb", new ItemStack(VillagerLink.ORB.get()).m_41786_().getString());
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(new ResourceLocation("villager_link", "main"));
		assertEquals("Villager Caller", tab.getDisplayName().getString());
		// The tab's icon and its first listed item are both expected to be the orb.
		assertEquals(List.of(VillagerLink.ORB.get(), VillagerLink.ORB.get()), List.of(tab.getIconItem().getItem(), tab.getDisplayItems().get(0).getItem()));

		// Out of range is clamped, the wrong type falls back to the default, an edited value is kept.
		assertEquals(100, LinkConfig.MAX_CONTACTS.get());
		assertEquals(300, LinkConfig.SESSION_SECONDS.get());
		assertFalse(LinkConfig.LOAD_REMOTE_CHUNKS.get());
		// orbDurability is missing from the file, so 32 is the value expected when no entry is
		// written.
		assertEquals(32, LinkConfig.ORB_DURABILITY.get());
		// The clamped value is expected to be written back into the file.
		assertTrue(Files.readString(config).contains("maxContacts = 100"));

		// LinkService's handlers and the channel are in place: the orb used in the air opens the contacts screen.
		game.openContacts();
		assertInstanceOf(ContactsScreen.class, game.screen());
		game.server.stop();
		// Once the server stops, the test expects 5 rather than the 100 loaded from this world.
		assertEquals(5, LinkConfig.MAX_CONTACTS.get());
	}
}
