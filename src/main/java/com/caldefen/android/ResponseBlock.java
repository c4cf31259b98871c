/*
 * Parses a response: a masked number of bytes is cut from each end, and the rest is
 * base64-decoded. A little-endian header gives a version from four unsigned bytes, a flags byte,
 * an 8-byte sequence, a salt and a 4-byte data offset. A fixed-size header and the body are then
 * copied from a masked start plus that offset. If that layout overruns an array, parsing restarts
 * with a second salt length and start. decryptToJson later decrypts the body with a caller key and
 * caches the parsed JSON.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.IntMixer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;

public final class ResponseBlock {

    private static long[] keys;
    private final byte[] header;
    public byte[] body;
    private JSONObject json;
    public String version;
    public byte flags;
    public byte[] salt;
    private int dataOffset;
    private long sequence;

    static {
        long[] lArray = new long[11];
        lArray[0] = 1126773656L;
        lArray[1] = 443372717L;
        lArray[2] = 1485893286L;
        lArray[3] = 804188693L;
        lArray[4] = 1419870599L;
        lArray[5] = 1719191054L;
        lArray[6] = 1867780336L;
        lArray[7] = 2141473014L;
        lArray[8] = 1575307413L;
        lArray[9] = 207826095L;
        lArray[10] = 842738366L;
        keys = lArray;
    }

    public ResponseBlock(byte[] byArray) {
        // header is final and sized once here, so both parsing layouts fill the same fixed-length
        // array.
        int headerLength = 0x43293388 ^ (int) keys[0];
        this.header = new byte[headerLength];
        byte[] decoded = CryptoUtil.decodeBase64(Arrays.copyOfRange(byArray, (int) keys[1] ^ 0x1a6d54ad,
                byArray.length - ((int) keys[2] ^ 0x5890eea4)));
        try {
            ByteBuffer byteBuffer = ByteBuffer.wrap(decoded);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.salt = new byte[(int) keys[3] ^ 0x2feef235];
            this.version = (byteBuffer.get() & 0xff) + decode("") + (byteBuffer.get() & 0xff) + decode("")
                    + (byteBuffer.get() & 0xff) + decode("") + (byteBuffer.get() & 0xff);
            this.flags = byteBuffer.get();
            this.sequence = byteBuffer.getLong();
            byteBuffer.get(this.salt);
            int offset = this.dataOffset = byteBuffer.getInt();
            // Needs masked start + offset + headerLength ≤ decoded.length; otherwise
            // System.arraycopy throws ArrayIndexOutOfBoundsException and the catch retries. The
            // body below starts at that same position, so its leading bytes repeat the header.
            System.arraycopy(decoded, ((int) keys[4] ^ 0x54a181b6) + offset, this.header, (int) keys[1] ^ 0x1a6d54ad, headerLength);
            long startKey = keys[4];
            // A data offset larger than the remaining bytes makes bodyLength negative; the
            // resulting NegativeArraySizeException is not caught and reaches the caller.
            int bodyLength = decoded.length - (((int) startKey ^ 0x54a181b6) + this.dataOffset);
            System.arraycopy(decoded, ((int) startKey ^ 0x54a181b6) + this.dataOffset, this.body = new byte[bodyLength],
                    (int) keys[1] ^ 0x1a6d54ad, bodyLength);
            return;
        }
        catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
            // Retry with the alternative layout.
            ByteBuffer byteBuffer = ByteBuffer.wrap(decoded);
            // Only ArrayIndexOutOfBoundsException leads here; a BufferUnderflowException from a
            // short buffer propagates, as does any exception thrown in this path.
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            this.salt = new byte[(int) keys[5] ^ 0x6678c63e];
            this.version = (byteBuffer.get() & 0xff) + decode("") + (byteBuffer.get() & 0xff) + decode("")
                    + (byteBuffer.get() & 0xff) + decode("") + (byteBuffer.get() & 0xff);
            this.flags = byteBuffer.get();
            this.sequence = byteBuffer.getLong();
            byteBuffer.get(this.salt);
            int offset = this.dataOffset = byteBuffer.getInt();
            int headerStart = ((int) keys[6] ^ 0x6f5410b1) + offset;
            System.arraycopy(decoded, headerStart, this.header, (int) keys[1] ^ 0x1a6d54ad, this.header.length);
            long startKey = keys[6];
            int bodyLength = decoded.length - (((int) startKey ^ 0x6f5410b1) + this.dataOffset);
            System.arraycopy(decoded, ((int) startKey ^ 0x6f5410b1) + this.dataOffset, this.body = new byte[bodyLength],
                    (int) keys[1] ^ 0x1a6d54ad, bodyLength);
            return;
        }
    }

    /**
     * Each pass updates state from XORed right shifts of itself, truncating to 16 bits with a char
     * cast. It then feeds c + state and ~c | ~state into IntMixer.mix and appends the char result.
     * The loop advance is derived from keys[9] and the index, as in the other decode methods.
     */
    public static String decode(String string2) {
        int state = (int) keys[7] ^ 0x7fa48ebc;
        StringBuilder stringBuilder = new StringBuilder();
        long step;
        int inverted;
        for (int index = (int) keys[1] ^ 0x1a6d54ad; index < string2.length(); index = index + ((int) step ^ 0xc632cae)
                + ((int) step ^ 0xc632cae) + (~((int) step ^ 0xc632cae) | inverted) + (((int) step ^ 0xc632cae) + index
                - (((int) step ^ 0xc632cae) + index + ((int) step ^ 0xc632cae) + (~((int) step ^ 0xc632cae) | inverted)))) {
            // Advance the 16-bit shift register that produces the key stream.
            int feedback = state >> ((int) keys[1] ^ 0x1a6d54ad) ^ state >> (0x5890eea4 ^ (int) keys[2])
                    ^ state >> (0x5de54896 ^ (int) keys[8]) ^ state >> 5;
            long unitKey = keys[9];
            state = (char) (state >> ((int) unitKey ^ 0xc632cae)
                    | (char) (feedback & ((int) unitKey ^ 0xc632cae)) << ((int) keys[10] ^ 0x323b2ab1));
            char c = string2.charAt(index);
            int sum = c + state;
            long mixKey = keys[9];
            int notOr = ~c | ~state;
            stringBuilder.append((char) IntMixer.mix(sum, (int) mixKey ^ 0xc632cae, notOr, sum,
                    ((int) mixKey ^ 0xc632cae) + sum + notOr));
            step = keys[9];
            inverted = ~index;
        }
        return stringBuilder.toString();
    }

    public final JSONObject decryptToJson(byte[] object) {
        try {
            // Decryption and JSON parse failures are wrapped in IllegalStateException; json keeps
            // its previous value because the assignment is never reached.
            byte[] byArray = CryptoUtil.decrypt(this.body, object);
            this.json = new JSONObject(new String(byArray, StandardCharsets.UTF_8));
        }
        catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
        return this.json;
    }
}
