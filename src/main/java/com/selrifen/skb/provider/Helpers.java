package com.selrifen.skb.provider;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Streams of the key box's key store file: a store entry is written as a type byte, then strings
 * and byte arrays each behind a 4-byte length, and longs as 8 bytes (big-endian).
 */
public final class Helpers {
    private Helpers() {
    }

    /** Reads what {@link SkbOutputStream} writes. */
    public static final class SkbInputStream extends DataInputStream {
        public SkbInputStream(InputStream in) {
            super(in);
        }

        public byte[] readBytes() throws IOException {
            final int length = readInt();
            if (length < 0) {
                throw new IOException("Negative length in key store data: " + length);
            }
            final byte[] data = new byte[length];
            readFully(data);
            return data;
        }

        public String readString() throws IOException {
            return new String(readBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Writes key store entries for {@link SkbInputStream}. */
    public static final class SkbOutputStream extends DataOutputStream {
        public SkbOutputStream(OutputStream out) {
            super(out);
        }

        public void writeBytes(byte[] data) throws IOException {
            writeInt(data.length);
            write(data);
        }

        public void writeString(String value) throws IOException {
            writeBytes(value.getBytes(StandardCharsets.UTF_8));
        }
    }
}
