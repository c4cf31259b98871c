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
}
