package com.selrifen.skb.provider;

import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

/**
 * SKB implementation of {@link PublicKey}.
 */
abstract class SkbPublicKey extends SkbKey implements PublicKey {
    private static final long serialVersionUID = 1L;

    public SkbPublicKey(String algorithm) {
        super(algorithm);
    }

    /**
     * Tries the installed providers in preference order. The first whose KeyFactory translates
     * this key into X.509 format wins, and the key is rebuilt from that encoding. If no provider
     * does this, the method returns this key.
     */
    public PublicKey tryGetInX509Format() {
        for (Provider p : Security.getProviders()) {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance(getAlgorithm(), p);
                // Any failure, such as no KeyFactory for the algorithm or a rejected translation,
                // moves on to the next provider.
                PublicKey converted = (PublicKey) keyFactory.translateKey(this);
                if (converted.getFormat().equals("X.509")) {
                    return keyFactory
                            .generatePublic(new X509EncodedKeySpec(converted.getEncoded()));
                }
            } catch (Exception e) {
                // failed to convert using this provider, try next
            }
        }
        // did not find any provider supporting X509 format
        return this;
    }
}
