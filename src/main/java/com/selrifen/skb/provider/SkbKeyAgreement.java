/*
 * Performs ECDH key agreement with a provider EC private key and yields the shared secret only as
 * a protected secret key. Calls must run engineInit, then one final engineDoPhase, then
 * engineGenerateSecret with a key type name: init takes the agreement object and coordinate length
 * from the private key, doPhase encodes the peer point as fixed-length X then Y bytes, and
 * generateSecret passes those bytes to computeSecret.
 */
package com.selrifen.skb.provider;

import com.quamera.nofsdk.card.TextBuilder;
import com.selrifen.skb.KeyAgreement;
import com.selrifen.skb.SecureData;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECPoint;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.KeyAgreementSpi;
import javax.crypto.SecretKey;

/**
 * {@link KeyAgreementSpi} implementation.
 */
final class SkbKeyAgreement extends KeyAgreementSpi {
    private final KeyAgreementAlgorithm algorithm;
    private KeyAgreement keyAgreement;
    /**
     * Coordinate length in bytes, set by engineInit; each half of peerPublicKey has this length.
     */
    private int ecKeySize;
    private byte[] peerPublicKey;

    public SkbKeyAgreement(String algorithmName) {
        IntegrityChecker.selfIntegrityChecking();
        // Names are upper-cased with the English locale, so "ecdh" selects ECDH; an unknown name
        // makes valueOf throw IllegalArgumentException.
        algorithm = KeyAgreementAlgorithm.valueOf(algorithmName.toUpperCase(Locale.ENGLISH));
    }

    @Override
    public int engineGenerateSecret(byte[] sharedSecret, int offset) {
        throw new UnsupportedOperationException("Plain keys not supported");
    }

    @Override
    public byte[] engineGenerateSecret() {
        throw new UnsupportedOperationException("Plain keys not supported");
    }

    @Override
    public SecretKey engineGenerateSecret(String algorithmName) {
        try {
            SecureData securedSharedSecret = keyAgreement
                    .computeSecret(peerPublicKey, 0);
            // This valueOf is case-sensitive, so algorithmName must match a KeyType constant
            // exactly; that failure and any computeSecret failure are rethrown as
            // RuntimeException.
            SkbKeyUtil.KeyType keyType = SkbKeyUtil.KeyType.valueOf(algorithmName);
            SecureData adjustedSharedSecretSd = SkbKeyUtil.adjustSecureData(keyType, securedSharedSecret);
            return new SkbSecretKey(SkbKeyUtil.getAlgoTypeStr(keyType), adjustedSharedSecretSd);
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate secret", e);
        }
    }

    @Override
    public void engineInit(Key privateKey, SecureRandom secureRandom)
            throws InvalidKeyException {
        if (algorithm == KeyAgreementAlgorithm.ECDH && privateKey instanceof SkbEcPrivateKey) {
            SkbEcPrivateKey skbEcPrivateKey = (SkbEcPrivateKey) privateKey;
            keyAgreement = skbEcPrivateKey.getKeyAgreement();
            // Rounds the bit size up to whole bytes: 256 bits gives 32 bytes, 521 bits gives 66.
            ecKeySize = (skbEcPrivateKey.getKeySize() + 7) / 8;
            // Drops the peer key from an earlier agreement so it is not reused after
            // re-initialisation.
            peerPublicKey = null;
        } else {
            throw new InvalidKeyException(
                    TextBuilder.createBuilder("Unsupported key class: ").append(privateKey.getClass())
                            .toString());
        }
    }

    @Override
    public void engineInit(Key privateKey,
            AlgorithmParameterSpec algorithmParameterSpec,
            SecureRandom secureRandom) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Key engineDoPhase(Key publicKey, boolean lastPhase)
            throws InvalidKeyException {
        if (algorithm == KeyAgreementAlgorithm.ECDH && publicKey instanceof ECPublicKey) {
            ECPublicKey ecPublicKey = (ECPublicKey) publicKey;
            ECPoint ecPoint = ecPublicKey.getW();
            byte[] affX = ecPoint.getAffineX().toByteArray();
            byte[] affY = ecPoint.getAffineY().toByteArray();
            peerPublicKey = new byte[2 * ecKeySize];
            Arrays.fill(peerPublicKey, (byte) 0);
            // BigInteger.toByteArray may add a leading zero sign byte or be shorter than
            // ecKeySize; copying the last min(ecKeySize, length) bytes right-aligned handles both,
            // e.g. a 33-byte array for a 32-byte coordinate loses its sign byte and a 31-byte one
            // gets one leading zero.
            int offsetAffX = Math.min(ecKeySize, affX.length);
            System.arraycopy(affX, affX.length - offsetAffX, peerPublicKey, ecKeySize - offsetAffX,
                    offsetAffX);
            int offsetAffY = Math.min(ecKeySize, affY.length);
            System.arraycopy(affY, affY.length - offsetAffY, peerPublicKey, ecKeySize * 2 - offsetAffY,
                    offsetAffY);
        } else {
            throw new InvalidKeyException(TextBuilder.createBuilder("Unsupported key class: ").append(publicKey.getClass()).toString());
        }

        // The peer key is already stored when a non-final phase is refused, but only single-phase
        // agreement is supported.
        if (lastPhase) {
            return null;
        } else {
            throw new IllegalStateException("Intermediate secrets are not supported!");
        }
    }

    public enum KeyAgreementAlgorithm {
        ECDH, DH
    }
}
