package com.selrifen.skb.provider;

import com.selrifen.skb.SkbException;

import java.security.PublicKey;
import java.security.spec.KeySpec;

/**
 * The public key that goes with a key box EC private key, on the curve of the parameter spec:
 * from the raw point (X then Y) the key box gives, or taken from the private key itself.
 */
final class SkbEcPublicKeySpec implements KeySpec {
    private final String algorithm;
    private final PublicKey publicKey;

    SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec paramSpec, byte[] rawPublic) {
        this.algorithm = algorithm;
        this.publicKey = new SkbEcPublicKey(algorithm, paramSpec.getECParameterSpec(), rawPublic);
    }

    SkbEcPublicKeySpec(String algorithm, SkbEcParameterSpec paramSpec, SkbPrivateKey privateKey) throws SkbException {
        this(algorithm, paramSpec, privateKey.getSecureData().getPublicKey());
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
