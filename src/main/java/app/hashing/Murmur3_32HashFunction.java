/*
 * Describes a 32-bit Murmur3 hash function fixed by one int seed. Each call to newHasher returns a
 * fresh Murmur3_32Hasher whose running state starts at the seed. equals, hashCode and toString all
 * depend only on the seed. Two instances with the same seed therefore compare equal and describe
 * themselves alike.
 */
package app.hashing;

import java.io.Serializable;

import hashbase.AuthenticatorFlags;

public final class Murmur3_32HashFunction extends AuthenticatorFlags implements Serializable {
    public Murmur3_32HashFunction(int seed) {
        super(0);
        this.seed = seed;
    }

    public final int seed;

    static {
        // Reading the field makes sure HashConstants is initialized with this class.
        int value = HashConstants.value;
    }

    @Override
    public final int bits() {
        return 32;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Murmur3_32HashFunction) {
            int otherSeed = ((Murmur3_32HashFunction) obj).seed;
            if (this.seed == otherSeed) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int seedValue = this.seed;
        // XORs the class hash with the seed. Equal seeds give equal hash codes, which keeps this
        // consistent with equals.
        return Murmur3_32HashFunction.class.hashCode() ^ seedValue;
    }

    @Override
    public final Logger2 newHasher() {
        Murmur3_32Hasher murmur3_32Hasher = new Murmur3_32Hasher();
        // Every new hasher starts from the seed with no bytes counted and not yet finished, so the
        // hasher objects are never shared between computations.
        murmur3_32Hasher.state = this.seed;
        murmur3_32Hasher.length = 0;
        murmur3_32Hasher.finished = false;
        return murmur3_32Hasher;
    }

    @Override
    public final String toString() {
        int seedValue = this.seed;
        StringBuilder sb = new StringBuilder(31);
        sb.append("Hashing.murmur3_32(");
        sb.append(seedValue);
        sb.append(")");
        return sb.toString();
    }
}
