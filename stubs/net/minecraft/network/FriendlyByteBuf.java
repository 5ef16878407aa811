// Stand-in for Minecraft's packet buffer: VarInts and UTF-8 strings over a Netty buffer.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a Netty buffer, whereas Minecraft's FriendlyByteBuf is one, since it extends ByteBuf.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    /**
     * Reads groups until one lacks the high bit, with no cap; Minecraft's readVarInt throws once a
     * VarInt runs past five bytes.
     */
    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte next;
        do {
            next = source.readByte();
            value |= (next & 0x7F) << shift;
            shift += 7;
        } while ((next & 0x80) != 0);
        return value;
    }

    /**
     * Sets no length limit here; Minecraft's writeUtf throws for strings over 32767 characters,
     * and its readUtf likewise rejects over-long input.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
