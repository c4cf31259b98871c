package com.selrifen.skb;

import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f;

/**
 * A key agreement (or key generation) instance of the key box; only its native handle is kept here.
 */
public class KeyAgreement {
    public enum KeyAgreementAlgorithm {
        SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH,
        SKB_KEY_AGREEMENT_ALGORITHM_ECDH
    }

    private final l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f nativePart;

    public KeyAgreement(l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f nativePart) {
        this.nativePart = nativePart;
    }

    public l258c0ba1e16bc97a910bcef5db954bbb5a9d2d204595782f getNativePart() {
        return nativePart;
    }

    /** This side's public value (for ECDH the point as X then Y, each the field size). */
    public byte[] getPublicKey() throws SkbException {
        try {
            return nativePart.l3db12a7630b763c9bb99edc3440b23e42a12880735ab4ffb();
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }

    /**
     * The shared secret with the peer's public value, kept inside the key box; secretSize 0
     * takes the whole secret.
     */
    public SecureData computeSecret(byte[] peerPublicKey, int secretSize) throws SkbException {
        try {
            return new SecureData(nativePart.l89ecdd9b349201a7a403e8c358cb467beef045105390d8e1(peerPublicKey, secretSize));
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }
}
