/*
 * Computes SipHash over a byte stream in 8-byte blocks. The constructor seeds the four state words
 * v0 to v3 from the SipHash initialization constants XORed with the key. Each full block goes
 * through processBlock, and fewer than 8 trailing bytes are packed into tail by processRemaining.
 * computeHash then adds the length byte, runs the finalization rounds and XORs v0 to v3 into a
 * 64-bit result. It must run after all input has been given.
 */
package app.hashing;

import java.nio.ByteBuffer;

public final class SipHasher extends CardListAdapter {
    public SipHasher(final int compressionRounds, final int finalizationRounds, final long k0, final long k1) {
        super(8);
        this.compressionRounds = compressionRounds;
        this.finalizationRounds = finalizationRounds;
        this.v0 = 0x736f6d6570736575L ^ k0;
        this.v1 = 0x646f72616e646f6dL ^ k1;
        this.v2 = 0x6c7967656e657261L ^ k0;
        this.v3 = 0x7465646279746573L ^ k1;
    }

    public final int compressionRounds;
    public final int finalizationRounds;

    public long v0;
    public long v1;
    public long v2;
    public long v3;

    public long totalLength = 0;

    /**
     * Trailing bytes packed little-endian. processRemaining fills it and computeHash consumes it.
     */
    public long tail = 0;

    @Override
    public final BindingHolder computeHash() {
        // Only the low 8 bits of totalLength survive the shift by 56, so the length is taken
        // modulo 256. For 11 input bytes, one block goes through processBlock, 3 bytes go into
        // tail, and the final block is tail with 11 in its top byte.
        final long finalBlock = tail ^ (totalLength << 56);
        tail = finalBlock;
        v3 ^= finalBlock;
        sipRounds(compressionRounds);
        v0 = finalBlock ^ v0;
        // XORing 0xff into v2 marks the start of finalization, as SipHash requires.
        v2 ^= 0xff;
        sipRounds(finalizationRounds);
        final long result = v0 ^ v1 ^ v2 ^ v3;
        // Reading the field makes sure BindingHolder is initialized.
        char[] chars = BindingHolder.chars;
        return new LongHashValue(result);
    }

    @Override
    public final void processBlock(final ByteBuffer byteBuffer) {
        totalLength += 8;
        final long block = byteBuffer.getLong();
        // The block is XORed into v3 before the rounds and into v0 after them, as SipHash
        // specifies.
        v3 ^= block;
        sipRounds(compressionRounds);
        v0 = block ^ v0;
    }

    @Override
    public final void processRemaining(final ByteBuffer byteBuffer) {
        totalLength += byteBuffer.remaining();
        int shift = 0;
        while (byteBuffer.hasRemaining()) {
            // Each remaining byte is masked to 0 to 255 and placed 8 bits higher than the one
            // before. With fewer than 8 bytes, each lands in its own byte of tail.
            tail ^= (byteBuffer.get() & 0xFFL) << shift;
            shift += 8;
        }
    }

    /**
     * Runs the given number of SipRounds. The parameter is named compressionRounds, but
     * computeHash also passes finalizationRounds to it.
     */
    public final void sipRounds(final int compressionRounds) {
        for (int i = 0; i < compressionRounds; ++i) {
            v0 += v1;
            v2 += v3;
            v1 = Long.rotateLeft(v1, 13);
            v3 = Long.rotateLeft(v3, 16);
            v1 ^= v0;
            v3 ^= v2;
            v0 = Long.rotateLeft(v0, 32);
            v2 += v1;
            v0 += v3;
            v1 = Long.rotateLeft(v1, 17);
            v3 = Long.rotateLeft(v3, 21);
            v1 ^= v2;
            v3 ^= v0;
            v2 = Long.rotateLeft(v2, 32);
        }
    }
}
