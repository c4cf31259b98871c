package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.SkbException;

/**
 * A key whose material stays inside the key box: it holds the key box's data object and gives
 * the key out only in exported (protected) form.
 */
abstract class SkbSecureKey extends SkbKey {
    private static final long serialVersionUID = 1L;
    private final transient SecureData secureData;

    SkbSecureKey(String algorithm, SecureData secureData) {
        super(algorithm);
        this.secureData = secureData;
    }

    /** Imports a key from the exported form that {@link #exportKey()} gave. */
    SkbSecureKey(String algorithm, byte[] exported) throws SkbException {
        this(algorithm, Engine.createDataFromExported(exported));
    }

    public SecureData getSecureData() {
        return secureData;
    }

    public byte[] exportKey() throws SkbException {
        return secureData.export();
    }

    /** Size of the key material in bytes. */
    public int getSize() throws SkbException {
        return secureData.getInfo().size;
    }
}
