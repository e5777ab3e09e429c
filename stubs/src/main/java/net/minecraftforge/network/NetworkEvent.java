// Stand-in for Forge's NetworkEvent: the context a message is handled in.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
	public static class Context {
		private final ServerPlayer sender;
		private boolean packetHandled;

		public Context(ServerPlayer sender) { this.sender = sender; }

		/** The player who sent a message to the server; null on the client. */
		public ServerPlayer getSender() { return sender; }

		public boolean getPacketHandled() { return packetHandled; }

		public void setPacketHandled(boolean handled) { packetHandled = handled; }
	}
}
