// Stand-in for Minecraft 1.20.1's AbstractContainerMenu: an open container, valid while stillValid says so.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
	public final int f_38840_;

	protected AbstractContainerMenu(int containerId) { f_38840_ = containerId; }

	public abstract boolean m_6875_(Player player);

	public void m_6877_(Player player) {}
}
