package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.SkbException;

import javax.crypto.SecretKey;

/**
 * Secret (symmetric or HMAC) key held by the key box.
 */
final class SkbSecretKey extends SkbSecureKey implements SecretKey {
    private static final long serialVersionUID = 1L;

    SkbSecretKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    SkbSecretKey(String algorithm, byte[] exported) throws SkbException {
        super(algorithm, exported);
    }
}
