package com.selrifen.skb;

import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d;

/**
 * Key material held inside the key box; only its native handle is kept here.
 */
public class SecureData {
    public enum DataType {
        SKB_DATA_TYPE_BYTES,
        SKB_DATA_TYPE_RSA_PRIVATE_KEY,
        SKB_DATA_TYPE_ECC_PRIVATE_KEY
    }

    public enum DataFormat {
        SKB_DATA_FORMAT_RAW,
        SKB_DATA_FORMAT_PKCS8,
        SKB_DATA_FORMAT_ECC_PRIVATE
    }

    public enum DerivationAlgorithm {
        SKB_DERIVATION_ALGORITHM_BLOCK_SLICE
    }

    private final lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d nativePart;

    public SecureData(lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d nativePart) {
        this.nativePart = nativePart;
    }

    public lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d getNativePart() {
        return nativePart;
    }

    /** The native handle value, as parameter blocks refer to a key by it. */
    public long getNativeObj() {
        return nativePart != null ? nativePart.nativeObj : 0;
    }
}
