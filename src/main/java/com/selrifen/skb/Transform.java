/*
 * Wraps a key-box transform handle for digests and signatures: callers feed data through either
 * addBytes overload, as many times as needed, and then call getOutput, with null first if they
 * need the output length. Every native call is routed through SkbException.fromNative, so a
 * key-box result exception becomes an SkbException with the same code, another runtime exception
 * is rethrown as is, and any other exception is wrapped in IllegalStateException.
 */
package com.selrifen.skb;

import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3;

/**
 * A digest or signature transform of the key box; only its native handle is kept here.
 */
public class Transform {
    /**
     * The native layer receives each constant as its ordinal through SkbEnumConverter, so the
     * order of these enums is part of that contract and must not change.
     */
    public enum TransformType {
        SKB_TRANSFORM_TYPE_DIGEST,
        SKB_TRANSFORM_TYPE_SIGN
    }

    public enum DigestAlgorithm {
        SKB_DIGEST_ALGORITHM_MD5,
        SKB_DIGEST_ALGORITHM_SHA1,
        SKB_DIGEST_ALGORITHM_SHA224,
        SKB_DIGEST_ALGORITHM_SHA256,
        SKB_DIGEST_ALGORITHM_SHA384,
        SKB_DIGEST_ALGORITHM_SHA512
    }

    /**
     * Ordinals count from 0, so for example RSA_SHA256 is sent as 4 and ECDSA as 13.
     */
    public enum SignatureAlgorithm {
        SKB_SIGNATURE_ALGORITHM_RSA,
        SKB_SIGNATURE_ALGORITHM_RSA_MD5,
        SKB_SIGNATURE_ALGORITHM_RSA_SHA1,
        SKB_SIGNATURE_ALGORITHM_RSA_SHA224,
        SKB_SIGNATURE_ALGORITHM_RSA_SHA256,
        SKB_SIGNATURE_ALGORITHM_RSA_SHA384,
        SKB_SIGNATURE_ALGORITHM_RSA_SHA512,
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_MD5,
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA1,
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA224,
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA256,
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA384,
        SKB_SIGNATURE_ALGORITHM_RSA_PSS_SHA512,
        SKB_SIGNATURE_ALGORITHM_ECDSA,
        SKB_SIGNATURE_ALGORITHM_ECDSA_MD5,
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA1,
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA224,
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA256,
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA384,
        SKB_SIGNATURE_ALGORITHM_ECDSA_SHA512,
        SKB_SIGNATURE_ALGORITHM_HMAC_SHA256
    }

    private final lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3 nativePart;

    public Transform(lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3 nativePart) {
        this.nativePart = nativePart;
    }

    public lc6aadb707be22550bf08178f846cc8a1f4256072bfbc6da3 getNativePart() {
        return nativePart;
    }

    public void addBytes(byte[] data) throws SkbException {
        try {
            nativePart.l4f0263012757c0e769695c1f5cf676dc1b8013039b91d1f6(data);
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }

    /**
     * Feeds only length bytes of data starting at offset, so a caller need not slice a larger
     * array first.
     */
    public void addBytes(byte[] data, int offset, int length) throws SkbException {
        try {
            nativePart.l4f0263012757c0e769695c1f5cf676dc1b8013039b91d1f6(data, offset, length);
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }

    /**
     * Finishes the transform: with a null buffer only the output length comes back; with a
     * buffer the output is written into it and its length returned.
     */
    public int getOutput(byte[] output) throws SkbException {
        try {
            return nativePart.l7ff3e439e3f93e25608f584abe21ca650972b22e8bdb81c5(output);
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }
}
