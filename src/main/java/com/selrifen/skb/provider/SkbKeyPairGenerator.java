/*
 * Generates EC key pairs whose private part stays inside the secure engine. An initialize call
 * must come first to set the curve parameters, either from a provider EC parameter spec or from a
 * key size; generateKeyPair then builds the pair from them, and for EC or ECDH alike the public
 * key is derived from the new private key.
 */
package com.selrifen.skb.provider;

import com.quamera.nofsdk.card.TextBuilder;
import com.selrifen.skb.Engine;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.parameters.EccParameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Locale;

/**
 * {@link KeyPairGeneratorSpi} implementation.
 */
final class SkbKeyPairGenerator extends KeyPairGeneratorSpi {
    private final KeyPairAlgorithm algorithm;
    /**
     * Stays null until an initialize call; the EC branch of generateKeyPair then fails on it and
     * reports the failure as "Failed to generate key pair".
     */
    private SkbEcParameterSpec ecParamSpec;

    public SkbKeyPairGenerator(String algorithmName) {
        IntegrityChecker.selfIntegrityChecking();
        algorithm = KeyPairAlgorithm.valueOf(algorithmName.toUpperCase(Locale.ENGLISH));
        ecParamSpec = null;
    }

    @Override
    public KeyPair generateKeyPair() {
        try {
            String algorithmName = algorithm.toString();
            // The EC path creates ECC private key data in the engine and derives the public key
            // through SkbEcPublicKeySpec, while the ECDH path lets SkbEcPrivateKey create both,
            // giving a private key that SkbKeyAgreement accepts.
            if (algorithm == KeyPairAlgorithm.EC) {
                EccParameters eccParameters = ecParamSpec.getEccParameters();
                SecureData privateData =
                        Engine.generateSecureData(SecureData.DataType.SKB_DATA_TYPE_ECC_PRIVATE_KEY,
                                eccParameters);
                SkbPrivateKey privateKey = new SkbPrivateKey(algorithmName, privateData);
                SkbEcPublicKeySpec publicKeySpec = new SkbEcPublicKeySpec(algorithmName,
                        ecParamSpec, privateKey);
                return new KeyPair(publicKeySpec.getPublicKey(), privateKey);
            } else if (algorithm == KeyPairAlgorithm.ECDH) {
                SkbEcPrivateKey privateKey = new SkbEcPrivateKey(algorithmName, ecParamSpec);
                return new KeyPair(privateKey.getPublicKey(), privateKey);
            } else {
                // This exception is itself caught below, so callers see it wrapped as the cause of
                // "Failed to generate key pair".
                throw new RuntimeException(
                        new StringBuilder("Operation not supported for algorithm: ")
                                .append(algorithmName).toString());
            }
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate key pair", e);
        }
    }

    @Override
    public void initialize(AlgorithmParameterSpec algorithmParameterSpec,
            SecureRandom secureRandom) throws InvalidAlgorithmParameterException {
        if (!(algorithmParameterSpec instanceof SkbEcParameterSpec)) {
            throw new InvalidAlgorithmParameterException(
                    TextBuilder.createBuilder(
                            "Operation not supported for algorithm parameter class: ")
                            .append(algorithmParameterSpec.getClass()).toString());
        }
        ecParamSpec = (SkbEcParameterSpec) algorithmParameterSpec;
    }

    @Override
    public void initialize(int keySize, SecureRandom secureRandom) {
        // DH passes the constructor but is rejected here and in generateKeyPair.
        if (algorithm == KeyPairAlgorithm.EC || algorithm == KeyPairAlgorithm.ECDH) {
            ecParamSpec = new SkbEcParameterSpec(keySize);
        } else {
            throw new RuntimeException(TextBuilder.createBuilder("Operation not supported for algorithm: ")
                    .append(algorithm.toString()).toString());
        }
    }

    public enum KeyPairAlgorithm {
        EC, ECDH, DH
    }
}
