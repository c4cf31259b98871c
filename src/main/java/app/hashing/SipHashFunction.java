/*
 * Describes a keyed SipHash function with 2 compression and 4 finalization rounds and a 128-bit
 * key held as k0 and k1. Each call to newHasher returns a fresh SipHasher built from these four
 * values. equals compares all four, and hashCode and toString are derived from them, so instances
 * with the same key behave alike.
 */
package app.hashing;

import java.io.Serializable;

import format.AmountDisplay;
import hashbase.AuthenticatorFlags;

public final class SipHashFunction extends AuthenticatorFlags implements Serializable {
    public final int compressionRounds;
    public final int finalizationRounds;
    public final long k0;
    public final long k1;

    public SipHashFunction(final long k0, final long k1) {
        super(0);
        // The round counts are fixed here, so every instance made through this constructor is
        // SipHash-2-4.
        this.compressionRounds = 2;
        this.finalizationRounds = 4;
        this.k0 = k0;
        this.k1 = k1;
    }

    @Override
    public final int bits() {
        return 64;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof SipHashFunction) {
            final SipHashFunction sipHashFunction = (SipHashFunction) o;
            if (compressionRounds == sipHashFunction.compressionRounds && finalizationRounds == sipHashFunction.finalizationRounds && k0 == sipHashFunction.k0 && k1 == sipHashFunction.k1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // XORs all four values into a long, then keeps only its low 32 bits. Equal instances
        // therefore get equal codes.
        long mixed = SipHashFunction.class.hashCode() ^ (long) compressionRounds ^ (long) finalizationRounds ^ k0 ^ k1;
        return (int)mixed;
    }

    @Override
    public final Logger2 newHasher() {
        return new SipHasher(compressionRounds, finalizationRounds, k0, k1);
    }

    @Override
    public final String toString() {
        // Builds a text such as "Hashing.sipHash24(k0, " and hands k1 and the closing ")" to
        // AmountDisplay.appendWithSuffix to finish it.
        final StringBuilder sb = new StringBuilder(81);
        sb.append("Hashing.sipHash");
        sb.append(compressionRounds);
        sb.append(finalizationRounds);
        sb.append("(");
        sb.append(k0);
        sb.append(", ");
        return AmountDisplay.appendWithSuffix(k1, ")", sb);
    }
}
