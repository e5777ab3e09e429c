/*
 * Sets up one versioned channel that carries two messages. The client sends ActionPacket requests,
 * which the server passes to LinkService.action on the main thread. The server sends StatePacket
 * tags, which the client passes to ClientSetup.openContacts. register must run before either
 * message is sent. Both version checks compare against the same VERSION string.
 */
package com.quavoza.villagerlink;

import com.quavoza.villagerlink.client.ClientSetup;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class LinkNetwork {
	private static final String VERSION = "1";
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			new ResourceLocation("villager_link", "main"),
			() -> VERSION,
			VERSION::equals,
			VERSION::equals
	);

	private LinkNetwork() {
	}

	public static void register() {
		// The discriminators 0 and 1 must stay distinct and identical on both sides, or packets
		// decode as the wrong type.
		CHANNEL.messageBuilder(ActionPacket.class, 0, NetworkDirection.PLAY_TO_SERVER)
				.encoder(ActionPacket::encode)
				.decoder(ActionPacket::decode)
				.consumerMainThread(ActionPacket::handle)
				.add();
		CHANNEL.messageBuilder(StatePacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
				.encoder(StatePacket::encode)
				.decoder(StatePacket::decode)
				.consumerMainThread(StatePacket::handle)
				.add();
	}

	public static void sendState(ServerPlayer player, CompoundTag tag) {
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StatePacket(tag));
	}

	public record ActionPacket(int action, int index, UUID target, String text) {
		public static void encode(ActionPacket packet, FriendlyByteBuf buffer) {
			buffer.m_130130_(packet.action);
			buffer.m_130130_(packet.index);
			// A presence flag precedes the UUID so target can be null. decode reads that same flag
			// first.
			buffer.writeBoolean(packet.target != null);
			if (packet.target != null) {
				buffer.m_130077_(packet.target);
			}
			// Null text is sent as an empty string, so a decoded packet never has null text. The
			// limit of 32 must match the one in decode.
			buffer.m_130072_(packet.text == null ? "" : packet.text, 32);
		}

		public static ActionPacket decode(FriendlyByteBuf buffer) {
			int action = buffer.m_130242_();
			int index = buffer.m_130242_();
			UUID target = buffer.readBoolean() ? buffer.m_130259_() : null;
			return new ActionPacket(action, index, target, buffer.m_130136_(32));
		}

		public static void handle(ActionPacket packet, Supplier<NetworkEvent.Context> context) {
			ServerPlayer player = context.get().getSender();
			// Without a sending player the action is dropped, but the packet is still marked
			// handled.
			if (player != null) {
				LinkService.action(player, packet.action, packet.index, packet.target, packet.text);
			}
			context.get().setPacketHandled(true);
		}
	}

	public record StatePacket(CompoundTag tag) {
		public static void encode(StatePacket packet, FriendlyByteBuf buffer) {
			buffer.m_130079_(packet.tag);
		}

		public static StatePacket decode(FriendlyByteBuf buffer) {
			return new StatePacket(buffer.m_130260_());
		}

		public static void handle(StatePacket packet, Supplier<NetworkEvent.Context> context) {
			// The client-only call sits behind DistExecutor, so ClientSetup is reached only on the
			// client distribution.
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSetup.openContacts(packet.tag));
			context.get().setPacketHandled(true);
		}
	}
}
