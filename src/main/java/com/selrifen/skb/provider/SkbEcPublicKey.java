/*
 * Represents an elliptic-curve public key whose point is rebuilt from a raw byte array holding the
 * X coordinate followed by the Y coordinate, while the curve parameters are kept as given and
 * returned unchanged.
 */
package com.selrifen.skb.provider;

import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * SKB implementation of {@link ECPublicKey}.
 */
final class SkbEcPublicKey extends SkbPublicKey implements ECPublicKey {
    private static final long serialVersionUID = 1L;
    private final ECPoint w;
    private final ECParameterSpec ecParamSpec;

    public SkbEcPublicKey(String algorithm, ECParameterSpec params, byte[] rawPublic) {
        super(algorithm);
        ecParamSpec = params;
        // Each half is read as an unsigned big-endian integer, so a 64-byte input gives two
        // 32-byte coordinates.
        final byte[] x = new byte[rawPublic.length / 2];
        final byte[] y = new byte[rawPublic.length / 2];
        System.arraycopy(rawPublic, 0, x, 0, x.length);
        System.arraycopy(rawPublic, x.length, y, 0, y.length);
        w = new ECPoint(new BigInteger(1, x), new BigInteger(1, y));
    }

    @Override
    public ECParameterSpec getParams() {
        return ecParamSpec;
    }

    @Override
    public ECPoint getW() {
        return w;
    }
}
