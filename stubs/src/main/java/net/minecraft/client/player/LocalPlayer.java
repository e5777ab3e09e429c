// Stand-in for Minecraft 1.20.1's LocalPlayer: the client's player; closing its container tells the server.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	public LocalPlayer(ClientLevel level, UUID id) { super(level, id); }

	/**
	 * Drops the message; the game shows it in chat or on the action bar.
	 */
	@Override public void m_5661_(Component message, boolean actionBar) {}

	@Override
	public void m_6915_() {
		Minecraft.m_91087_().sendToServer(ServerPlayer::doCloseContainer);
		clientSideCloseContainer();
	}

	public void clientSideCloseContainer() {
		super.m_6915_();
		Minecraft.m_91087_().m_91152_(null);
	}
}
