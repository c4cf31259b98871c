/*
 * Turns key specs into engine-held key objects, and back, for one algorithm (RSA or EC) fixed at
 * construction. Private keys come from three spec types. An exported engine blob is used directly.
 * RSA PKCS#8 bytes and EC scalar specs are loaded into engine SecureData with the NULL cipher,
 * meaning the bytes are not encrypted. Public keys are accepted only as engine EC specs. The only
 * export offered is an exported spec of an engine private key.
 */
package com.selrifen.skb.provider;

import com.quamera.nofsdk.card.StringHelper;
import com.quamera.nofsdk.card.TextBuilder;
import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Locale;

final class SkbKeyFactory extends KeyFactorySpi {

    public static enum SkbKeyAlgorithm {
        RSA, EC
    }

    public static final String PKCS8_KEY_FORMAT = "PKCS#8";
    private final SkbKeyAlgorithm algorithm;

    public SkbKeyFactory(final String algorithm) {
        IntegrityChecker.selfIntegrityChecking();
        // valueOf ignores case through the upper-casing, so "ec" and "Rsa" work, but any other
        // name throws IllegalArgumentException from the constructor.
        this.algorithm = SkbKeyAlgorithm.valueOf(algorithm.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Passes only when the name maps, ignoring case, to this factory's algorithm. An unknown
     * name's IllegalArgumentException and a null name's NullPointerException are both swallowed,
     * so every mismatch ends in the same InvalidKeySpecException.
     */
    public void checkKeySpecAlgorithm(final String algorithm) throws InvalidKeySpecException {
        try {
            if (this.algorithm.equals(SkbKeyAlgorithm.valueOf(algorithm.toUpperCase(Locale.ENGLISH)))) {
                return;
            }
        } catch (Exception ignore) {
        }
        throw new InvalidKeySpecException(StringHelper.combine("Unsupported key algorithm: ", algorithm));
    }

    /**
     * Builds the engine's raw EC private key layout: a 4-byte big-endian header holding the field
     * size in bits, then the scalar right-aligned in ceil(bits/8) bytes. For a 256-bit field,
     * keySize is 32 and the buffer is 36 bytes. The scalar fills bytes 4..35, and 256 encodes as
     * {0x01,0x00} into bytes 2..3.
     */
    private static byte[] encodeEcPrivateKey(final byte[] s, final ECParameterSpec params) {
        final BigInteger order = BigInteger.valueOf(params.getCurve().getField().getFieldSize());
        final int keySize = (order.intValue() + 7) / 8;
        final int sLen = 4 + keySize;
        final byte[] sArr = new byte[sLen];
        Arrays.fill(sArr, (byte) 0x00);
        // The scalar is copied first and the header after it, so header bytes win wherever the two
        // overlap.
        System.arraycopy(s, 0, sArr, sLen - s.length, s.length);
        final byte[] keySizeBuf = order.toByteArray();
        System.arraycopy(keySizeBuf, 0, sArr, 4 - keySizeBuf.length, keySizeBuf.length);
        return sArr;
    }

    @Override
    public PrivateKey engineGeneratePrivate(final KeySpec keySpec) throws InvalidKeySpecException {
        // Every failure inside this try is rewrapped as "Failed to import key", including an
        // algorithm mismatch from checkKeySpecAlgorithm. Only specs that match no branch reach the
        // unsupported-class exception below.
        try {
            if (keySpec instanceof SkbExportedKeySpec) {
                final SkbExportedKeySpec skbSpec = (SkbExportedKeySpec) keySpec;
                checkKeySpecAlgorithm(skbSpec.getAlgorithm());
                // An exported spec's own algorithm name goes on the key, and its blob is passed
                // without re-wrapping.
                return new SkbPrivateKey(skbSpec.getAlgorithm(), skbSpec.getEncoded());
            } else if (algorithm == SkbKeyAlgorithm.RSA && keySpec instanceof PKCS8EncodedKeySpec) {
                final PKCS8EncodedKeySpec rsaSpec = (PKCS8EncodedKeySpec) keySpec;
                final SecureData data = Engine.createDataFromWrapped(rsaSpec.getEncoded(),
                        SecureData.DataType.SKB_DATA_TYPE_RSA_PRIVATE_KEY, SecureData.DataFormat.SKB_DATA_FORMAT_PKCS8,
                        Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
                return new SkbPrivateKey(algorithm.toString(), data);
            } else if (algorithm == SkbKeyAlgorithm.EC && keySpec instanceof ECPrivateKeySpec) {
                final ECPrivateKeySpec ecSpec = (ECPrivateKeySpec) keySpec;
                // The EC scalar comes from BigInteger.toByteArray, which is big-endian and may
                // carry a leading sign byte, and is framed by encodeEcPrivateKey before the engine
                // takes it.
                final SecureData data = Engine.createDataFromWrapped(
                        encodeEcPrivateKey(ecSpec.getS().toByteArray(), ecSpec.getParams()),
                        SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY,
                        SecureData.DataFormat.SKB_DATA_FORMAT_ECC_PRIVATE,
                        Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null);
                return new SkbPrivateKey(algorithm.toString(), data);
            }
        } catch (final Exception ex) {
            throw new InvalidKeySpecException("Failed to import key", ex);
        }
        throw new InvalidKeySpecException(TextBuilder.createBuilder("Unsupported key spec class: ")
                .append(keySpec.getClass()).toString());
    }

    @Override
    public PublicKey engineGeneratePublic(final KeySpec keySpec) throws InvalidKeySpecException {
        // A public key is never rebuilt from coordinates. The spec already holds the PublicKey
        // object, which is returned after the algorithm check.
        if (algorithm == SkbKeyAlgorithm.EC && keySpec instanceof SkbEcPublicKeySpec) {
            final SkbEcPublicKeySpec skbSpec = (SkbEcPublicKeySpec) keySpec;
            checkKeySpecAlgorithm(skbSpec.getAlgorithm());
            return skbSpec.getPublicKey();
        } else {
            throw new InvalidKeySpecException(TextBuilder.createBuilder("Unsupported key specification format: ")
                    .append(keySpec.getClass()).toString());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends KeySpec> T engineGetKeySpec(final Key key, final Class<T> keySpec)
            throws InvalidKeySpecException {
        // Only engine private keys can be exported, and only to SkbExportedKeySpec. Any other
        // pairing of key class and spec class is rejected.
        if (SkbExportedKeySpec.class.equals(keySpec) && key instanceof SkbPrivateKey) {
            try {
                return (T) new SkbExportedKeySpec(key.getAlgorithm(), ((SkbPrivateKey) key).exportKey());
            } catch (final Exception ex) {
                throw new InvalidKeySpecException("Failed to export key", ex);
            }
        } else {
            throw new InvalidKeySpecException(TextBuilder.createBuilder("Cannot convert key ").append(key.getClass())
                    .append(" to key spec ").append(keySpec).toString());
        }
    }

    @Override
    public Key engineTranslateKey(final Key key) throws InvalidKeyException {
        // Engine private keys pass through unchanged. A foreign private key is re-imported only if
        // it reports PKCS#8 format. Public keys and all other key classes are rejected.
        if (key == null) {
            return null;
        } else if (key instanceof SkbPrivateKey) {
            return key;
        } else if (key instanceof PrivateKey) {
            // translate from foreign key
            if (PKCS8_KEY_FORMAT.equalsIgnoreCase(key.getFormat())) {
                try {
                    // This goes through the PKCS#8 branch of engineGeneratePrivate, which only an
                    // RSA factory accepts. On an EC factory the call fails, and the
                    // InvalidKeySpecException becomes an InvalidKeyException.
                    return engineGeneratePrivate(new PKCS8EncodedKeySpec(key.getEncoded()));
                } catch (final InvalidKeySpecException ex) {
                    throw new InvalidKeyException("Failed to translate key", ex);
                }
            } else {
                throw new InvalidKeyException(TextBuilder.createBuilder("Unsupported key format: ")
                        .append(key.getFormat()).toString());
            }
        } else {
            throw new InvalidKeyException(TextBuilder.createBuilder("Unsupported key class: ").append(key.getClass())
                    .toString());
        }
    }
}
