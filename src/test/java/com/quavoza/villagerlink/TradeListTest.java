/*
 * Registers a weaponsmith whose sword offer has a long enchantment line, then opens its trades
 * from the contacts list. The Easier Villager Trading stub swaps in BetterGuiMerchant. The test
 * then reads ProfileOverlay.extraAreas, the trade list's area first and the contact card's second,
 * at the default 640x360 window and after resizes. Last, it moves the stub's list inside the GUI
 * to test the widening rule.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.quavoza.villagerlink.client.ProfileOverlay;

import de.guntram.mcmod.easiervillagertrading.BetterGuiMerchant;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.MerchantOffer;

/** The contact card beside Easier Villager Trading's merchant screen: its trade list pulled back on screen, the card clear of it. */
class TradeListTest {
	@TempDir Path world;

	@Test
	void theTradeListIsPulledOnScreenAndTheCardKeepsClearOfIt() throws Exception {
		Game game = new Game(world);
		Villager smith = game.villager("weaponsmith", 2, 0);
		ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
		sword.m_41663_(new Enchantment("sharpness", 5), 5);
		sword.m_41663_(new Enchantment("mending", 1), 1);
		// 20 emeralds buy the enchanted sword, up to 3 times.
		smith.m_6616_().add(new MerchantOffer(new ItemStack(Items.EMERALD, 20), ItemStack.f_41583_, sword, 0, 3));
		game.register(smith);
		game.openContacts();
		// Clicking the first contact row is expected to open the trade screen, which the stub's
		// Opening handler turns into a BetterGuiMerchant.
		game.click(0);
		BetterGuiMerchant screen = assertInstanceOf(BetterGuiMerchant.class, game.screen());
		List<Rectangle> areas = List.copyOf(ProfileOverlay.extraAreas());
		// At 640x360 the list area sits at the stub's xBase of -120 and spans the full height. The
		// card is 94x130 at guiLeft + 281, level with the GUI's top.
		assertEquals(List.of(new Rectangle(screen.getGuiLeft() - 120, 0, 120, 360), new Rectangle(screen.getGuiLeft() + 281, screen.getGuiTop(), 94, 130)), areas);

		// At 481 wide the list is expected to start at x = 4, with its right edge kept at guiLeft,
		// and not to overlap the card.
		game.client.resize(481, 360);
		areas = List.copyOf(ProfileOverlay.extraAreas());
		assertEquals(new Rectangle(4, 0, screen.getGuiLeft() - 4, 360), areas.get(0));
		assertFalse(areas.get(0).intersects(areas.get(1)));

		game.client.resize(427, 240);
		// At 427x240 only the list's area is expected, so no card is placed.
		assertEquals(List.of(new Rectangle(screen.getGuiLeft() - 120, 0, 120, 240)), List.copyOf(ProfileOverlay.extraAreas()));

		// A list inside the screen is widened to fit the longest enchantment line: 85 + "Sharpness V, Mending, " + 8.
		Field base = BetterGuiMerchant.class.getDeclaredField("xBase");
		// xBase is set after the last resize, because the stub's init sets it back to -120 on
		// every layout.
		base.setAccessible(true);
		base.setInt(screen, 0);
		// The stub Font gives 114 for the enchantment text: nine 6-pixel letters, "V" and six
		// other letters, "i" at 2, two commas at 2 and three spaces at 4. So the width is 85 + 114
		// + 8 = 207.
		assertEquals(new Rectangle(screen.getGuiLeft(), 0, 85 + game.client.f_91062_.m_92895_("Sharpness V, Mending, ") + 8, 240), List.copyOf(ProfileOverlay.extraAreas()).get(0));
		game.server.stop();
	}
}
