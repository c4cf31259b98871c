/*
 * Converts between secret key specs and secret keys held in the secure engine, for one algorithm
 * fixed at construction. Exported specs are reloaded as SkbSecretKey from their engine export,
 * while plain key material from SecretKeySpec, DES or DESede specs, or foreign RAW keys is
 * imported through Engine.createDataFromWrapped with the null cipher. Every path compares the
 * incoming algorithm name with the factory's through checkKeySpecAlgorithm, except the DES specs,
 * which are gated by the factory's own algorithm, and keys already of this provider's type.
 */
package com.selrifen.skb.provider;

import com.quamera.nofsdk.card.StringHelper;
import com.quamera.nofsdk.card.TextBuilder;
import com.selrifen.skb.Cipher;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Locale;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * {@link SecretKeyFactorySpi} implementation.
 * <p>
 * This SPI allows translation from {@link SkbExportedKeySpec} into {@link SecretKey} and
 * back.
 */
final class SkbSecretKeyFactory extends SecretKeyFactorySpi {
    public static final String SECRET_KEY_FORMAT = "RAW";
    private final SecretKeyAlgorithm algorithm;

    public SkbSecretKeyFactory(String algorithmName) {
        IntegrityChecker.selfIntegrityChecking();
        // The name is upper-cased with the English locale, so "HmacSHA256" or "DESede" select
        // HMACSHA256 or DESEDE; an unknown name makes valueOf throw.
        algorithm = SecretKeyAlgorithm.valueOf(algorithmName.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public SecretKey engineGenerateSecret(KeySpec keySpec)
            throws InvalidKeySpecException {
        if (keySpec instanceof SkbExportedKeySpec) {
            try {
                SkbExportedKeySpec exportedKeySpec = (SkbExportedKeySpec) keySpec;
                // Inside the try block, an algorithm mismatch is also reported as "Failed to
                // import secret key".
                checkKeySpecAlgorithm(exportedKeySpec.getAlgorithm());
                return new SkbSecretKey(exportedKeySpec.getAlgorithm(), exportedKeySpec.getEncoded());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Failed to import secret key", e);
            }
        } else if (keySpec instanceof SecretKeySpec) {
            SecretKeySpec secretKeySpec = (SecretKeySpec) keySpec;
            // The format check here is case-sensitive, unlike the one in engineTranslateKey.
            if (!SECRET_KEY_FORMAT.equals(secretKeySpec.getFormat())) {
                throw new InvalidKeySpecException(TextBuilder.createBuilder(
                        "Unsupported SecretKeySpec format: ")
                        .append(secretKeySpec.getFormat()).toString());
            }
            checkKeySpecAlgorithm(secretKeySpec.getAlgorithm());
            // The key is named with the factory's upper-case algorithm, so a spec for "aes" yields
            // a key named "AES".
            return generateSecretKeyFromPlain(algorithm.toString(), secretKeySpec.getEncoded());
        } else if (algorithm == SecretKeyAlgorithm.DES && keySpec instanceof DESKeySpec) {
            // DES and DESede specs need no name check because the branch is only taken when the
            // factory's algorithm matches.
            return generateSecretKeyFromPlain(algorithm.toString(), ((DESKeySpec) keySpec).getKey());
        } else if (algorithm == SecretKeyAlgorithm.DESEDE && keySpec instanceof DESedeKeySpec) {
            return generateSecretKeyFromPlain(algorithm.toString(), ((DESedeKeySpec) keySpec).getKey());
        } else {
            throw new InvalidKeySpecException(TextBuilder.createBuilder("Unsupported keySpec: ").append(keySpec.getClass()).toString());
        }
    }

    @Override
    public KeySpec engineGetKeySpec(SecretKey secretKey,
            Class keySpecClass)
            throws InvalidKeySpecException {
        if (SkbExportedKeySpec.class.equals(keySpecClass) && secretKey instanceof SkbSecretKey) {
            // Called outside the try block, so a mismatch surfaces with its own message rather
            // than as "Failed to export key".
            checkKeySpecAlgorithm(secretKey.getAlgorithm());
            try {
                return new SkbExportedKeySpec(secretKey.getAlgorithm(),
                        ((SkbSecretKey) secretKey).exportKey());
            } catch (Exception e) {
                throw new InvalidKeySpecException("Failed to export key", e);
            }
        } else {
            throw new InvalidKeySpecException(
                    TextBuilder.createBuilder("Cannot convert key ").append(secretKey.getClass())
                    .append(" to key spec ").append(keySpecClass).toString());
        }
    }

    @Override
    public SecretKey engineTranslateKey(SecretKey secretKey)
            throws InvalidKeyException {
        if (secretKey != null) {
            if (secretKey instanceof SkbSecretKey) {
                // Keys already held by this provider are returned without an algorithm check.
                return secretKey;
            } else if (!SECRET_KEY_FORMAT.equalsIgnoreCase(secretKey.getFormat())) {
                throw new InvalidKeyException(
                        TextBuilder.createBuilder("Unsupported key format: ").append(secretKey.getFormat())
                        .toString());
            } else {
                byte[] encodedKey = secretKey.getEncoded();
                if (encodedKey != null) {
                    try {
                        checkKeySpecAlgorithm(secretKey.getAlgorithm());
                        // Unlike the SecretKeySpec path, the key keeps its own algorithm name, so
                        // a key named "aes" passes the check and stays "aes".
                        return generateSecretKeyFromPlain(secretKey.getAlgorithm(), encodedKey);
                    } catch (Exception e) {
                        throw new InvalidKeyException(e);
                    }
                } else {
                    throw new InvalidKeyException(
                            TextBuilder.createBuilder("Key does not export encoding: ")
                                    .append(secretKey.getClass()).toString());
                }
            }
        } else {
            // A null key is passed through as null.
            return secretKey;
        }
    }

    private void checkKeySpecAlgorithm(String algorithmName) throws InvalidKeySpecException {
        try {
            // A null name or one with no matching constant throws inside the try and ends in the
            // same InvalidKeySpecException as a mismatch.
            if (algorithm == SecretKeyAlgorithm.valueOf(algorithmName.toUpperCase(Locale.ENGLISH))) {
                return;
            }
        } catch (Exception e) {
            // entered incorrect algorithm
        }
        throw new InvalidKeySpecException(
                StringHelper.combine("Unsupported key algorithm: ", algorithmName));
    }

    private SecretKey generateSecretKeyFromPlain(String algorithmName, byte[] plainQey)
            throws InvalidKeySpecException {
        try {
            // The plain bytes are loaded as byte data in raw format with the null cipher
            // algorithm, so no unwrapping key is involved.
            return new SkbSecretKey(algorithmName,
                    Engine.createDataFromWrapped(plainQey, SecureData.DataType
                                    .SKB_DATA_TYPE_BYTES, SecureData.DataFormat.SKB_DATA_FORMAT_RAW,
                            Cipher.CipherAlgorithm.SKB_CIPHER_ALGORITHM_NULL, null, null));
        } catch (Exception e) {
            throw new InvalidKeySpecException("Failed to import secret key", e);
        }
    }

    public enum SecretKeyAlgorithm {
        AES, DES, DESEDE, HMACSHA1, HMACSHA224, HMACSHA256, HMACSHA384, HMACSHA512, HMACMD5
    }
}
