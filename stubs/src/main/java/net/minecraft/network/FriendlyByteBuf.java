// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a packet's bytes.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream output = new DataOutputStream(bytes);
    private DataInputStream input;

    public FriendlyByteBuf m_130070_(String text) {
        try {
            output.writeUTF(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public String m_130277_() {
        try {
            // The first read copies the bytes, so writes made after it are never read back.
            if (input == null) input = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return input.readUTF();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
