package com.selrifen.skb.provider;

import com.selrifen.skb.SecureData;
import com.selrifen.skb.SkbException;

import java.security.PrivateKey;

/**
 * RSA or EC private key held by the key box.
 */
final class SkbPrivateKey extends SkbSecureKey implements PrivateKey {
    private static final long serialVersionUID = 1L;

    SkbPrivateKey(String algorithm, SecureData secureData) {
        super(algorithm, secureData);
    }

    SkbPrivateKey(String algorithm, byte[] exported) throws SkbException {
        super(algorithm, exported);
    }
}
