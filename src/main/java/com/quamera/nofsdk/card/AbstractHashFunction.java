/*
 * Gives hash functions a shared base in which every convenience hash method is final and works the
 * same way: it opens a fresh hasher from newHasher, feeds the single input through the matching
 * put method, and returns hash(). Subclasses supply only bits, newHasher and the ByteBuffer
 * overload of hashBytes, so a new algorithm gets the same behaviour for all input types at once.
 */
package com.quamera.nofsdk.card;

import app.hashing.Funnel;
import app.hashing.HashCode;
import app.hashing.HashFunction;
import app.hashing.Hasher;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class AbstractHashFunction implements HashFunction {

    @Override
    public abstract int bits();

    @Override
    public abstract Hasher newHasher();

    public abstract HashCode hashBytes(ByteBuffer input);

    @Override
    public final HashCode hashInt(int input) {
        return newHasher().putInt(input).hash();
    }

    @Override
    public final HashCode hashLong(long input) {
        return newHasher().putLong(input).hash();
    }

    @Override
    public final HashCode hashBytes(byte[] input) {
        return newHasher().putBytes(input).hash();
    }

    @Override
    public final HashCode hashBytes(byte[] input, int offset,
            int length) {
        return newHasher().putBytes(input, offset, length)
                .hash();
    }

    @Override
    public final HashCode hashUnencodedChars(CharSequence input) {
        return newHasher().putUnencodedChars(input).hash();
    }

    @Override
    public final HashCode hashString(CharSequence input,
            Charset charset) {
        return newHasher().putString(input, charset).hash();
    }

    @Override
    public final <T> HashCode hashObject(T instance, Funnel<T> funnel) {
        return newHasher().putObject(instance, funnel).hash();
    }

    @Override
    public final Hasher newHasher(int expectedInputSize) {
        // Only a negative size hint is rejected; otherwise the hint is ignored, and any
        // non-negative value, zero included, yields the same hasher as newHasher().
        app.base.Preconditions.checkArgument(expectedInputSize >= 0);
        return newHasher();
    }
}
