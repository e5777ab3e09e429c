// Stand-in for Minecraft 1.20.1's InventoryMenu: the player's own inventory, open when nothing else is.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends AbstractContainerMenu {
	public InventoryMenu() { super(0); }

	@Override public boolean m_6875_(Player player) { return true; }
}
