/*
 * Parses an encoded blob: a masked number of bytes is cut from each end, and the middle is
 * base64-decoded through CryptoUtil. A little-endian header then yields a version from four
 * unsigned bytes, an 8-byte timestamp and a 4-byte declared length. The payload is whatever
 * follows a masked header size plus that declared length. Any failure during parsing, including
 * short input, becomes a VGException with a decoded message.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.CharMixer;
import com.caldefen.android.vguard.VGException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class EncodedBlob {

    private static long[] keys;
    public final String version;
    public final byte[] payload;
    private final int declaredLength;
    private final long timestamp;

    static {
        long[] lArray = new long[5];
        lArray[0] = 464606458L;
        lArray[1] = 1649621057L;
        lArray[2] = 1914141495L;
        lArray[3] = 61085142L;
        lArray[4] = 1079127120L;
        keys = lArray;
    }

    public EncodedBlob(byte[] object) throws VGException {
        try {
            byte[] decoded = CryptoUtil.decodeBase64(Arrays.copyOfRange(object, (int) keys[0] ^ 0x1bb154fa,
                    object.length - ((int) keys[1] ^ 0x62533843)));
            ByteBuffer buffer = ByteBuffer.wrap(decoded);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            // Masking with 0xff reads each byte as 0–255, so a stored 0xFF appears as 255 rather
            // than -1; the four numbers are joined by decoded separators.
            this.version = (buffer.get() & 0xff) + decode("") + (buffer.get() & 0xff) + decode("") + (buffer.get() & 0xff)
                    + decode("") + (buffer.get() & 0xff);
            this.timestamp = buffer.getLong();
            this.declaredLength = buffer.getInt();
            int length = decoded.length;
            long headerKey = keys[2];
            // For a 100-byte decoded array with declaredLength 10, the payload is 90 bytes minus
            // the masked header size. A declaredLength larger than what remains makes the length
            // negative, and the resulting exception is caught and rethrown as VGException.
            int payloadLength = length - ((int) headerKey ^ 0x72177b27) - this.declaredLength;
            this.payload = new byte[payloadLength];
            System.arraycopy(decoded, ((int) headerKey ^ 0x72177b27) + this.declaredLength, this.payload,
                    (int) keys[0] ^ 0x1bb154fa, payloadLength);
            return;
        }
        catch (Throwable throwable) {
            throw new VGException(decode(""));
        }
    }

    /**
     * Uses the same per-char CharMixer scheme as the other decode methods, keyed here by keys[3]
     * and keys[4].
     */
    public static String decode(String string2) {
        StringBuilder stringBuilder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[0] ^ 0x1bb154fa; index < string2.length(); index = index + ((int) step ^ 0x40522c51)
                + ((int) step ^ 0x40522c51) + (~((int) step ^ 0x40522c51) | inverted) + (((int) step ^ 0x40522c51) + index
                - (((int) step ^ 0x40522c51) + index + ((int) step ^ 0x40522c51) + (~((int) step ^ 0x40522c51) | inverted)))) {
            char c = string2.charAt(index);
            long offsetKey = keys[3];
            long unitKey = keys[4];
            int notC = ~c;
            stringBuilder.append((char) CharMixer.mix(c + ((int) offsetKey ^ 0x3a4ca76) + ((int) unitKey ^ 0x40522c51),
                    notC | ~((int) offsetKey ^ 0x3a4ca76), ((int) offsetKey ^ 0x3a4ca76) + c,
                    ((int) offsetKey ^ 0x3a4ca76) + c + ((int) unitKey ^ 0x40522c51) + (~((int) offsetKey ^ 0x3a4ca76) | notC)));
            step = keys[4];
            inverted = ~index;
        }
        return stringBuilder.toString();
    }
}
