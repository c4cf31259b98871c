package com.selrifen.skb;

import lda9c333a1ff2dfe03ae892b60b7eaed956c7747c6b1e5e22.l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d;

/**
 * A cipher instance of the key box; only its native handle is kept here.
 */
public class Cipher {
    public enum CipherAlgorithm {
        SKB_CIPHER_ALGORITHM_NULL,
        SKB_CIPHER_ALGORITHM_AES_128_ECB,
        SKB_CIPHER_ALGORITHM_AES_128_CBC,
        SKB_CIPHER_ALGORITHM_AES_128_CTR,
        SKB_CIPHER_ALGORITHM_AES_192_ECB,
        SKB_CIPHER_ALGORITHM_AES_192_CBC,
        SKB_CIPHER_ALGORITHM_AES_192_CTR,
        SKB_CIPHER_ALGORITHM_AES_256_ECB,
        SKB_CIPHER_ALGORITHM_AES_256_CBC,
        SKB_CIPHER_ALGORITHM_AES_256_CTR,
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_ECB,
        SKB_CIPHER_ALGORITHM_TRIPLE_DES_CBC
    }

    public enum CipherDirection {
        SKB_CIPHER_DIRECTION_ENCRYPT,
        SKB_CIPHER_DIRECTION_DECRYPT
    }

    public enum PaddingType {
        SKB_CIPHER_PADDING_NONE,
        SKB_CIPHER_PADDING_PKCS7
    }

    private final l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d nativePart;

    public Cipher(l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d nativePart) {
        this.nativePart = nativePart;
    }

    public l2a27fbe6ca95682bac4e6bd58a0e4c81bf87df1c7a5df57d getNativePart() {
        return nativePart;
    }

    /**
     * Encrypts or decrypts inLen bytes of in (whole blocks, no padding) into out at outOff, with
     * iv for the chaining modes (null in ECB). Returns the number of bytes written.
     */
    public int processBuffer(byte[] in, int inOff, int inLen, byte[] iv, byte[] out, int outOff) throws SkbException {
        try {
            return nativePart.lcb902f1574b9680d4b09b804c1712cc6ac2c22b70ddcbba4(in, inOff, inLen, out, iv, outOff);
        } catch (Exception e) {
            throw SkbException.fromNative(e);
        }
    }
}
