/*
 * Checks banker contacts against the banking mod. Calling a registered banker opens the player's
 * own account screen and wears the orb by one. Closing that screen, or emptying the hand during
 * the call, frees the banker and every chunk ticket. The second test reruns scenarios in fresh
 * class loaders so mod loading and static state start anew: once with banking_villagers named to
 * ModLoader.load, and once with a compiled RemoteBankAccess lacking the expected open method
 * placed ahead of the class path.
 */
package com.quavoza.villagerlink;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quavoza.banking.BankMenu;
import com.quavoza.banking.BankingVillagers;
import com.quavoza.banking.client.BankScreen;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** A banker contact opens the player's own bank remotely through Banking Villagers. */
class BankTest {
	@TempDir Path world;

	@Test
	void callingABankerOpensThePlayersBankUntilTheOrbIsGone() {
		Game game = new Game(world);
		Villager banker = game.villager("banking_villagers:banker", 2, 0);
		game.register(banker);
		game.openContacts();
		game.client.shiftDown = true;
		// Hovering 40 right and 5 down of the first row's corner with shift held brings up the
		// banker's tooltip.
		assertTrue(game.client.render(game.screen().m_6702_().get(0).getX() + 40, game.screen().m_6702_().get(0).getY() + 5).texts("tooltip").contains("Opens your personal bank."));
		game.client.shiftDown = false;
		// Without shift, the only item drawn is the row's icon.
		assertEquals(List.of("minecraft:gold_ingot"), game.client.render(0, 0).texts("item"));

		game.click(0);
		BankMenu bank = assertInstanceOf(BankMenu.class, game.player.f_36096_);
		// assertSame proves the menu holds the very account object kept for this player's UUID.
		assertSame(BankingVillagers.account(game.player.m_20148_()), bank.items);
		assertInstanceOf(BankScreen.class, game.screen());
		assertSame(game.player, banker.m_7962_());
		// One call costs one point of orb durability.
		assertEquals(1, game.player.m_21205_().getDamageValue());

		game.screen().m_7379_();
		// One tick lets the ended call release the banker's trading partner and the forced chunks.
		game.server.tick(1);
		assertNull(banker.m_7962_());
		assertTrue(game.level.tickets.isEmpty());

		game.openContacts();
		game.click(0);
		// Emptying the main hand during a call ends it within two ticks: the screen closes and the
		// banker and chunks are freed.
		game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
		game.server.tick(2);
		assertNull(game.screen());
		assertNull(banker.m_7962_());
		assertTrue(game.level.tickets.isEmpty());
		game.server.stop();
	}

	@Test
	void anAbsentOrOldBankingModIsAnswered() throws Throwable {
		inFreshGame("absent");
		// Banking Villagers before 0.1.11: its remote access has no open(ServerPlayer, Villager, BooleanSupplier, Runnable).
		Path old = world.resolve("old/com/quavoza/banking/RemoteBankAccess.java");
		Files.createDirectories(old.getParent());
		// A RemoteBankAccess with only open(ServerPlayer), compiled against the test class path;
		// the compiler returns 0 on success.
		Files.writeString(old, "package com.quavoza.banking; public final class RemoteBankAccess { public static void open(net.minecraft.server.level.ServerPlayer player) {} }");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), old.toString()));
		// The folder with the compiled class comes first in the new loader, so its
		// RemoteBankAccess is found before the banking mod's own.
		inFreshGame("old", world.resolve("old").toString());
	}

	/** Runs the scenario in a game of its own, in a class loader that looks in the extra folders before the class path. */
	private void inFreshGame(String scenario, String... extra) throws Throwable {
		List<URL> urls = new ArrayList<>();
		for (String entry : extra) urls.add(Path.of(entry).toUri().toURL());
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(Path.of(entry).toUri().toURL());
		// With the platform loader as parent, class-path classes are not found through the parent,
		// so BankTest, Game and the mod are loaded again here with fresh static state.
		try (URLClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
			// The scenario is looked up by name as a static method taking the world path.
			Method run = loader.loadClass(BankTest.class.getName()).getDeclaredMethod(scenario, Path.class);
			run.setAccessible(true);
			// Each scenario gets its own subfolder of the temporary world.
			run.invoke(null, world.resolve(scenario));
		} catch (InvocationTargetException e) {
			// Unwrapping rethrows the scenario's own assertion failure rather than the reflection
			// wrapper.
			throw e.getCause();
		}
	}

	static void absent(Path world) {
		ModLoader.load(Dist.CLIENT, "banking_villagers");
		Game game = new Game(world);
		// Without the banking mod, neither opening a bank nor treating a plain farmer as a banker
		// is reported.
		assertFalse(BankerCompat.canOpen() || BankerCompat.isBanker(game.villager("farmer", 2, 0)));
	}

	static void old(Path world) {
		Game game = new Game(world);
		game.register(game.villager("banking_villagers:banker", 2, 0));
		game.openContacts();
		// The row is marked Unavailable before any click.
		assertTrue(game.texts().contains("Unavailable"));
		game.click(0);
		assertTrue(game.shown().contains("is unavailable: Banking Villagers 0.1.11 or newer is required for remote banking."), game.shown());
		// A refused call leaves the orb at zero damage.
		assertEquals(0, game.player.m_21205_().getDamageValue());
	}
}
