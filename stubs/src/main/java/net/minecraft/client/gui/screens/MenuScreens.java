// Stand-in for Minecraft 1.20.1's MenuScreens: which client screen shows which kind of menu (by menu class here).
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;

public final class MenuScreens {
	private static final Map<Class<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	static {
		register(MerchantMenu.class, MerchantScreen::new);
	}

	private MenuScreens() {}

	public static <M extends AbstractContainerMenu, U extends Screen> void register(Class<M> menu, ScreenConstructor<M, U> constructor) { SCREENS.put(menu, constructor); }

	@SuppressWarnings("unchecked")
	public static <M extends AbstractContainerMenu> Screen create(M menu, Inventory inventory, Component title) {
		// Keyed by menu class, not menu type as in the game; a missing entry throws here instead
		// of the game's logged warning.
		return ((ScreenConstructor<M, ?>) SCREENS.get(menu.getClass())).create(menu, inventory, title);
	}

	@FunctionalInterface
	public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
		U create(M menu, Inventory inventory, Component title);
	}
}
