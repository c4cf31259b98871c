package com.selrifen.skb;

import com.selrifen.skb.parameters.DerivationParameters;

import java.nio.ByteBuffer;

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

    public enum ExportTarget {
        SKB_EXPORT_TARGET_PERSISTENT
    }

    /** What the key box tells about the data it holds: its type and size in bytes. */
    public static class Info {
        public DataType type;
        public int size;
    }

    private final lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d nativePart;

    public SecureData(lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d nativePart) {
        this.nativePart = nativePart;
    }

    public lea250f9f3f6cda6162340e00ec30923f06fdde976226f25d getNativePart() {
        return nativePart;
    }

    public Info getInfo() throws SkbException {
        final byte[] raw;
        try {
            raw = nativePart.ld4a8dec77cc52e42648fd22eb14056051e2a3735f721f2f5();
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
        // Two big-endian ints: the data type code, then the size in bytes.
        final ByteBuffer buffer = ByteBuffer.wrap(raw);
        final Info info = new Info();
        info.type = DataType.values()[buffer.getInt()];
        info.size = buffer.getInt();
        return info;
    }

    public SecureData derive(DerivationAlgorithm algorithm, DerivationParameters parameters) throws SkbException {
        try {
            return new SecureData(nativePart.l2e2f5dac90fdd9d89b33c35e131cf4e6f54945d825eabee9(
                    SkbEnumConverter.convert(algorithm), parameters == null ? null : parameters.serialize()));
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }

    /** The data in the key box's protected, device-bound exported form (for persistent storage). */
    public byte[] export() throws SkbException {
        try {
            return nativePart.l3314059f01092ff4ffbc51a9d78d4c563b6a042c41452faf(
                    SkbEnumConverter.convert(ExportTarget.SKB_EXPORT_TARGET_PERSISTENT), null);
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }

    /** The public key of a private key held here (ECC: the point as X then Y, raw). */
    public byte[] getPublicKey() throws SkbException {
        try {
            return nativePart.l3db12a7630b763c9bb99edc3440b23e42a12880735ab4ffb(0, null);
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }

    /** The native handle value, as parameter blocks refer to a key by it. */
    public long getNativeObj() {
        return nativePart != null ? nativePart.nativeObj : 0;
    }
}
