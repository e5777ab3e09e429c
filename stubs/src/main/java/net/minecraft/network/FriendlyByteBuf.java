// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: the game's wire encodings (varints, UUIDs, capped UTF-8 strings, NBT) on a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * Wraps the ByteBuf instead of extending it as the game's class does, so only these methods are
 * available.
 */
public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) { this.source = source; }

	public ByteBuf unwrap() { return source; }

	public FriendlyByteBuf m_130130_(int value) {
		while ((value & -128) != 0) {
			source.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	public int m_130242_() {
		int value = 0;
		int shift = 0;
		byte next;
		do {
			next = source.readByte();
			value |= (next & 127) << shift;
			shift += 7;
			if (shift > 35) throw new DecoderException("VarInt too big");
		} while ((next & 128) != 0);
		return value;
	}

	public FriendlyByteBuf m_130077_(UUID id) {
		source.writeLong(id.getMostSignificantBits());
		source.writeLong(id.getLeastSignificantBits());
		return this;
	}

	public UUID m_130259_() { return new UUID(source.readLong(), source.readLong()); }

	public FriendlyByteBuf m_130072_(String text, int maxLength) {
		if (text.length() > maxLength) throw new EncoderException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		if (bytes.length > maxLength * 3) throw new EncoderException("String too big (was " + bytes.length + " bytes encoded, max " + maxLength * 3 + ")");
		m_130130_(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	public String m_130136_(int maxLength) {
		int length = m_130242_();
		if (length > maxLength * 3) throw new DecoderException("The received encoded string buffer length is longer than maximum allowed (" + length + " > " + maxLength * 3 + ")");
		if (length < 0) throw new DecoderException("The received encoded string buffer length is less than zero! Weird string!");
		String text = source.toString(source.readerIndex(), length, StandardCharsets.UTF_8);
		source.skipBytes(length);
		if (text.length() > maxLength) throw new DecoderException("The received string length is longer than maximum allowed (" + text.length() + " > " + maxLength + ")");
		return text;
	}

	/** A null tag is sent as the single end byte 0. */
	public FriendlyByteBuf m_130079_(CompoundTag tag) {
		try {
			if (tag == null) source.writeByte(0);
			else NbtIo.write(tag, new ByteBufOutputStream(source));
		} catch (IOException e) {
			throw new EncoderException(e);
		}
		return this;
	}

	public CompoundTag m_130260_() {
		if (source.getByte(source.readerIndex()) == 0) {
			source.skipBytes(1);
			return null;
		}
		try {
			// No size limit applies here; the game caps this read at 2097152 bytes and fails
			// beyond.
			return NbtIo.read(new ByteBufInputStream(source));
		} catch (IOException e) {
			throw new DecoderException(e);
		}
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		source.writeBoolean(value);
		return this;
	}

	public boolean readBoolean() { return source.readBoolean(); }

	public FriendlyByteBuf writeByte(int value) {
		source.writeByte(value);
		return this;
	}

	public byte readByte() { return source.readByte(); }
}
