/*
 * Sets up one network channel with two messages. Action goes to the server with an action code, an
 * index, an optional UUID and a text, and its handler queues a call that passes those fields to
 * LinkService.action. State goes to the client with an NBT compound, and its handler passes that
 * compound to the proxy's receive.
 */
package com.quavoza.villagerlink;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fml.common.network.ByteBufUtils;
import net.minecraftforge.fml.common.network.simpleimpl.IMessage;
import net.minecraftforge.fml.common.network.simpleimpl.IMessageHandler;
import net.minecraftforge.fml.common.network.simpleimpl.MessageContext;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public final class Packets {
    public static final SimpleNetworkWrapper CHANNEL = new SimpleNetworkWrapper(VillagerLink.ID);
    /**
     * Both sides must register discriminators 0 and 1 in the same way. Action is handled only on
     * the server and State only on the client.
     */
    public static void register() { CHANNEL.registerMessage(ActionHandler.class, Action.class, 0, Side.SERVER); CHANNEL.registerMessage(StateHandler.class, State.class, 1, Side.CLIENT); }

    public static final class Action implements IMessage {
        public int action, index;
        public UUID target;
        public String text = "";
        public Action() {}
        public Action(int a, int i) { action = a; index = i; }
        public Action(int a, int i, UUID target, String text) { action=a; index=i; this.target=target; this.text=text; }
        @Override public void fromBytes(ByteBuf b) {
            action = b.readInt(); index = b.readInt();
            // Target and text are optional trailing fields.
            if (b.isReadable()) {
                // After the two ints, the layout is a flag byte, then 16 UUID bytes only when the
                // flag is set, then a length byte and the UTF-8 text. With no target and text
                // "abc", that comes to 4+4+1+1+3 = 13 bytes.
                if (b.readBoolean()) target = new UUID(b.readLong(), b.readLong());
                // The length is read unsigned, so a length of 128 written as byte 0x80 comes back
                // as 128 and not -128.
                int length = b.readUnsignedByte();
                if (length > 128) throw new IllegalArgumentException("Name too long");
                byte[] bytes = new byte[length];
                b.readBytes(bytes);
                text = new String(bytes, StandardCharsets.UTF_8);
            }
        }
        @Override public void toBytes(ByteBuf b) {
            b.writeInt(action); b.writeInt(index); b.writeBoolean(target != null);
            if (target != null) { b.writeLong(target.getMostSignificantBits()); b.writeLong(target.getLeastSignificantBits()); }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // The limit counts UTF-8 bytes, not characters, and fromBytes checks the same limit.
            if (bytes.length > 128) throw new IllegalArgumentException("Name too long");
            b.writeByte(bytes.length); b.writeBytes(bytes);
        }
    }

    public static final class State implements IMessage {
        public NBTTagCompound data;
        public State() {}
        public State(NBTTagCompound data) { this.data = data; }
        @Override public void fromBytes(ByteBuf b) { data = ByteBufUtils.readTag(b); }
        @Override public void toBytes(ByteBuf b) { ByteBufUtils.writeTag(b, data); }
    }

    public static final class ActionHandler implements IMessageHandler<Action, IMessage> {
        @Override public IMessage onMessage(Action m, MessageContext c) {
            EntityPlayerMP player = c.getServerHandler().field_147369_b;
            // The lambda keeps the player and the decoded fields for the call that func_152344_a
            // runs later. Returning null sends no reply.
            player.func_71121_q().func_152344_a(() -> LinkService.action(player, m.action, m.index, m.target, m.text));
            return null;
        }
    }

    public static final class StateHandler implements IMessageHandler<State, IMessage> {
        /**
         * Unlike Action, the data reaches receive straight from onMessage, with nothing scheduled.
         */
        @Override public IMessage onMessage(State m, MessageContext c) { VillagerLink.proxy.receive(m.data); return null; }
    }
}
