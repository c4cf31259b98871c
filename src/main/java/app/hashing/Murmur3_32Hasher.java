/*
 * Implements the streaming 32-bit Murmur3 hash. Every put method turns its input into
 * little-endian bytes and passes them to mixBits. mixBits buffers pending bytes and mixes each
 * full 4-byte chunk into state. hash then folds in any partial chunk, XORs in the byte count and
 * applies the final avalanche. hash may run only once per hasher, since it checks and sets
 * finished.
 */
package app.hashing;

import java.nio.charset.Charset;

import util.CharsetConstants;
import util.Layouts;

public final class Murmur3_32Hasher extends ColorTokens {
    private static final int CHUNK_SIZE = 4;
    /**
     * C1 and C2 are the Murmur3 chunk-scrambling multipliers, written as signed ints.
     */
    private static final int C1 = 461845907;
    private static final int C2 = -862048943;

    @Override
    public final BindingHolder hash() {
        Layouts.checkState(!this.finished);
        this.finished = true;
        // Folds the leftover partial chunk into state using the same scramble as mixBits, but
        // without the rotate-and-add step, then XORs in the total byte count. With no leftover
        // bytes, buffer is 0, the scramble yields 0 and state is unchanged.
        int h = (this.state ^= Integer.rotateLeft((int) this.buffer * C2, 15) * C1) ^ this.length;
        // Final avalanche: xor-shifts by 16, 13 and 16 with two multiplications, so each input bit
        // spreads across the result.
        int h1 = (h ^ h >>> 16) * -2048144789;
        int h2 = (h1 ^ h1 >>> 13) * -1028477387;
        int result = h2 ^ (h2 >>> 16);
        // Reading the field makes sure BindingHolder is initialized.
        char[] chars = BindingHolder.chars;
        return new EmptyState(result);
    }

    @Override
    public final Logger2 putByte(byte b) {
        mixBits(1, b & 255);
        return this;
    }

    @Override
    public final Logger2 putBytes(byte[] bytes, int offset, int len) {
        int length = bytes.length;
        // Requires 0 <= offset <= offset + len <= bytes.length.
        Layouts.checkPositionIndexes(offset, offset + len, length);
        int pos = offset;
        while (true) {
            int next = pos + 4;
            if (next > offset + len) {
                break;
            }
            byte byte3 = bytes[pos + 3];
            byte byte2 = bytes[pos + 2];
            byte byte1 = bytes[pos + 1];
            // Assembles four bytes little-endian. Only the top byte skips the & 255 mask, because
            // shifting it left by 24 pushes its sign-extension bits out of the int.
            mixBits(4, bytes[pos] & 255 | (byte3 << 24) | ((byte2 & 255) << 16) | ((byte1 & 255) << 8));
            pos = next;
        }
        // The last 0 to 3 bytes go one by one. mixBits still joins them with later input into
        // whole chunks.
        for (int index = pos; index < offset + len; index++) {
            putByte(bytes[index]);
        }
        return this;
    }

    @Override
    public final Logger2 putChar(char c) {
        mixBits(2, c);
        return this;
    }

    @Override
    public final Logger2 putInt(int value) {
        mixBits(4, value);
        return this;
    }

    @Override
    public final Logger2 putLong(long value) {
        // Feeds 8 bytes, low half first. mixBits keeps only the low 32 bits of its argument, so
        // the second call sees just the high half.
        mixBits(4, (int) value);
        mixBits(4, value >>> 32);
        return this;
    }

    @Override
    public final Logger2 putString(CharSequence charSequence, Charset charset) {
        // Only UTF-8 is encoded inline. Any other charset falls back to the superclass.
        if (CharsetConstants.UTF_8.equals(charset)) {
            int length = charSequence.length();
            int index = 0;
            while (true) {
                int next = index + 4;
                if (next > length) {
                    break;
                }
                char ch0 = charSequence.charAt(index);
                char ch1 = charSequence.charAt(index + 1);
                char ch2 = charSequence.charAt(index + 2);
                char ch3 = charSequence.charAt(index + 3);
                // The fast path takes four ASCII chars as one chunk. It stops at the first group
                // that holds a non-ASCII char and leaves the rest to the per-char loop.
                if (ch0 >= 128 || ch1 >= 128 || ch2 >= 128 || ch3 >= 128) {
                    break;
                }
                mixBits(4, ch0 | (ch1 << '\b') | (ch2 << 16) | (ch3 << 24));
                index = next;
            }
            while (index < length) {
                char ch = charSequence.charAt(index);
                if (ch < 128) {
                    mixBits(1, ch);
                } else if (ch < 2048) {
                    // Two-byte UTF-8, where '?' is 63 and '\b' is 8. For example, 0xE9 gives a
                    // first byte of 0xC0|(0xE9>>>6)=0xC3 and a second byte of 0x80|(0xE9&63)=0xA9,
                    // and the first byte sits in the low position.
                    mixBits(2, (ch & '?' | 128) << '\b' | ((ch >>> 6) | 192));
                } else if (ch < 55296 || ch > 57343) {
                    // Three-byte UTF-8 for chars outside the surrogate range 55296 to 57343, where
                    // '\f' is 12.
                    mixBits(3, ((ch >>> 6) & 63 | 128) << 8 | ((ch >>> '\f') | 224) | ((ch & '?' | 128) << 16));
                } else {
                    int codePoint = Character.codePointAt(charSequence, index);
                    // codePointAt returns the char itself only for an unpaired surrogate. In that
                    // case the rest of the sequence is encoded by the charset and fed through
                    // putBytes, which ends the loop.
                    if (codePoint == ch) {
                        putBytes(charSequence.subSequence(index, length).toString().getBytes(charset));
                        break;
                    }
                    // Skips the low surrogate of a valid pair. The index++ below then moves past
                    // both chars after the four-byte form is mixed.
                    index++;
                    mixBits(4, (((codePoint >>> 6) & 63) | 128) << 16 | (codePoint >>> 18) | 240 | (((codePoint >>> '\f') & 63) | 128) << 8 | (((codePoint & '?') | 128) << 24));
                }
                index++;
            }
            return this;
        }
        return super.putString(charSequence, charset);
    }

    public int state;
    /**
     * Holds the pending bytes, of which only the low pendingBits bits are filled. It is a long so
     * that a 4-byte write on top of up to 3 waiting bytes still fits.
     */
    public long buffer;
    public int pendingBits;
    public int length;
    public boolean finished;

    /**
     * Appends {@code bytes} bytes taken from the low 32 bits of {@code newBits}; once a whole
     * 32-bit chunk is pending, it is scrambled and mixed into the state.
     */
    public final void mixBits(final int bytes, final long newBits) {
        // Example: three putByte calls leave pendingBits at 24. A putInt then ORs its value in at
        // bit 24, which raises pendingBits to 56. The low 32 bits are mixed and shifted out,
        // leaving 24 pending bits that hold the int's upper 3 bytes.
        buffer |= (newBits & 0xFFFFFFFFL) << pendingBits;
        pendingBits += bytes * 8;
        length += bytes;
        if (pendingBits >= CHUNK_SIZE * 8) {
            int k1 = Integer.rotateLeft((int) buffer * C2, 15) * C1;
            state = Integer.rotateLeft(state ^ k1, 13) * 5 + 0xe6546b64;
            buffer >>>= CHUNK_SIZE * 8;
            pendingBits -= CHUNK_SIZE * 8;
        }
    }
}
