/*
 * Generates random secret keys for a fixed set of algorithms by asking the engine for secure
 * random bytes and wrapping them as provider secret keys. The constructor picks the algorithm and
 * a default byte count from a static table. engineInit(int, SecureRandom) may replace that count
 * before engineGenerateKey, which reads the shared parameters object on each call. The
 * SecureRandom argument is not used.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.RawBytesParameters;

import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

final class SecretKeyGenerator extends KeyGeneratorSpi {
    public enum SecretKeyAlgorithm {AES, DES, DESede, HMACSHA1, HMACSHA224, HMACSHA256, HMACSHA384, HMACSHA512, HMACMD5}

    /**
     * Default sizes in bits per algorithm, filled by the static block below and read only by the
     * constructor.
     */
    private static final Map<SecretKeyAlgorithm, Integer> DEFAULT_KEY_SIZES = new HashMap<>();
    private final SecretKeyAlgorithm algorithm;
    private final RawBytesParameters generateParameters;
    @Override
    public void engineInit(int keysize, SecureRandom random) {
        // Example: 256 passes and sets 32 bytes; 100 fails because it is not a multiple of 8, so
        // the rounding up below never changes the result.
        if (keysize <= 0 || keysize % 8 != 0) {
            throw new InvalidParameterException("Key size in bits must be a positive multiple of 8");
        }
        generateParameters.setByteCount((keysize + 7) / 8);
        // For DESede key generation, the key size must be 112, 128, 168, or 192
        if (algorithm == SecretKeyAlgorithm.DESede) {
            if (keysize == 112 || keysize == 128 || keysize == 168 || keysize == 192) {
                // Rounds up to whole 8-byte DES keys: 112 and 128 give 16 bytes (two keys), 168
                // and 192 give 24 bytes (three keys).
                generateParameters.setByteCount(8 * ((keysize + 63) / 64));
            } else {
                throw new InvalidParameterException("Invalid key size for DESede");
            }
        }
        // For DES key generation, the key size must be 56 or 64
        if (algorithm == SecretKeyAlgorithm.DES) {
            if (keysize == 56 || keysize == 64) {
                // Both 56 and 64 give one 8-byte key, so the 56-bit size still yields 8 bytes.
                generateParameters.setByteCount(8 * ((keysize + 63) / 64));
            } else {
                throw new InvalidParameterException("Invalid key size for DES");
            }
        }
    }

    @Override
    public void engineInit(SecureRandom random) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
        throw new UnsupportedOperationException();
    }
    
    @Override
    public SecretKey engineGenerateKey() {
        try {
            // Uses whatever byte count the constructor or the last engineInit set; any engine
            // failure is rethrown unchecked because this SPI method declares no checked
            // exceptions.
            com.selrifen.skb.SecureData result = Engine.generateSecureData(SecureData.DataType.SKB_DATA_TYPE_BYTES, generateParameters);
            return new SkbSecretKey(algorithm.toString(), result);
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate key", e);
        }
    }

    static {
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.AES, 128);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.DES, 64);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.DESede, 192);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.HMACSHA1, 160);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.HMACSHA224, 224);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.HMACSHA256, 256);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.HMACSHA384, 384);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.HMACSHA512, 512);
        DEFAULT_KEY_SIZES.put(SecretKeyAlgorithm.HMACMD5, 128);
    }

    public SecretKeyGenerator(String algorithm) {
        IntegrityChecker.selfIntegrityChecking();
        // valueOf requires the exact enum spelling, such as DESede or HMACSHA256, and throws
        // IllegalArgumentException otherwise. Example default: HMACSHA384 is 384 bits, giving 48
        // bytes.
        this.algorithm = SecretKeyAlgorithm.valueOf(algorithm);
        int numBits = DEFAULT_KEY_SIZES.get(this.algorithm);
        int byteCount = (numBits + 7) / 8;
        this.generateParameters = new RawBytesParameters(byteCount);
    }

}
