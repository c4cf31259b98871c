/*
 * Base for this provider's keys: it stores only the algorithm name, reports the format as "SKB",
 * and never exposes key bytes, since getEncoded always throws UnsupportedOperationException.
 */
package com.selrifen.skb.provider;

import java.security.Key;

/**
 * SKB implementation of {@link Key}.
 */
abstract class SkbKey implements Key {
    private static final long serialVersionUID = 1L;
    private final String algorithm;

    /**
     * Constructor
     *
     * @param algorithm Algorithm name
     */
    public SkbKey(String algorithm) {
        this.algorithm = algorithm;
    }

    @Override
    public final String getAlgorithm() {
        return algorithm;
    }

    @Override
    public final byte[] getEncoded() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String getFormat() {
        return "SKB";
    }
}
