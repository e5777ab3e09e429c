// Stand-in for Forge's PlayerContainerEvent.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerContainerEvent extends PlayerEvent {
	/**
	 * Carries no container, unlike Forge's.
	 */
	public PlayerContainerEvent(Player player) { super(player); }

	public static class Close extends PlayerContainerEvent {
		public Close(Player player) { super(player); }
	}
}
