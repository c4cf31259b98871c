package com.selrifen.skb.parameters;

/**
 * Algorithm-specific extension of a sign transform (RSA-PSS salt, ECC curve).
 */
public interface SignExtendedParameters {
    byte[] serialize();
}
