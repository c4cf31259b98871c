package com.selrifen.skb.provider;

import java.security.spec.KeySpec;

/**
 * A key in the key box's exported (protected) form, with the algorithm it belongs to.
 */
public class SkbExportedKeySpec implements KeySpec {
    private final String algorithm;
    private final byte[] encoded;

    public SkbExportedKeySpec(String algorithm, byte[] encoded) {
        this.algorithm = algorithm;
        this.encoded = encoded;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
