// Stand-in for Forge's SimpleChannel: each message is really encoded into a netty ByteBuf behind its one-byte id and
// decoded on the other side, in process: to the server at its next tick, to a client at the client's next tick.
// Both sides are this JVM, so their protocol versions always match.
package net.minecraftforge.network.simple;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
	private final Map<Integer, Message<?>> byId = new HashMap<>();
	private final Map<Class<?>, Message<?>> byType = new HashMap<>();

	public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {}

	public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, direction); }

	public <M> void send(PacketDistributor.PacketTarget target, M message) {
		ByteBuf bytes = encode(message);
		((ServerPlayer) target.target()).send(() -> receive(bytes, NetworkDirection.PLAY_TO_CLIENT, null));
	}

	public <M> void sendToServer(M message) {
		ByteBuf bytes = encode(message);
		Minecraft.m_91087_().sendToServer(player -> receive(bytes, NetworkDirection.PLAY_TO_SERVER, player));
	}

	@SuppressWarnings("unchecked")
	public <M> ByteBuf encode(M message) {
		Message<M> codec = (Message<M>) byType.get(message.getClass());
		FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
		buffer.writeByte(codec.id);
		codec.encoder.accept(message, buffer);
		return buffer.unwrap();
	}

	/** Decodes and handles a message; one meant for the other direction is dropped. */
	public void receive(ByteBuf bytes, NetworkDirection direction, ServerPlayer sender) {
		FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);
		handle(byId.get((int) buffer.readByte()), buffer, direction, sender);
	}

	private <M> void handle(Message<M> codec, FriendlyByteBuf buffer, NetworkDirection direction, ServerPlayer sender) {
		if (codec.direction != direction) return;
		M message = codec.decoder.apply(buffer);
		NetworkEvent.Context context = new NetworkEvent.Context(sender);
		codec.consumer.accept(message, () -> context);
	}

	private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

	public static final class MessageBuilder<M> {
		private final SimpleChannel channel;
		private final Class<M> type;
		private final int id;
		private final NetworkDirection direction;
		private BiConsumer<M, FriendlyByteBuf> encoder;
		private Function<FriendlyByteBuf, M> decoder;
		private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

		private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
			this.channel = channel;
			this.type = type;
			this.id = id;
			this.direction = direction;
		}

		public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
			this.encoder = encoder;
			return this;
		}

		public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
			this.decoder = decoder;
			return this;
		}

		/** Handled on the receiving side's main thread, which is where messages arrive here. */
		public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
			this.consumer = consumer;
			return this;
		}

		public void add() {
			Message<M> message = new Message<>(id, direction, encoder, decoder, consumer);
			channel.byId.put(id, message);
			channel.byType.put(type, message);
		}
	}
}
