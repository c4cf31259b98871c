/*
 * Holds an ECDH private key whose secret stays inside an Engine KeyAgreement created from the
 * spec's curve parameters. At construction it reads the agreement's public key once and builds a
 * PublicKey through SkbEcPublicKeySpec. It also copies the spec's key size for getKeySize.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

final class SkbEcdhPrivateKey extends SkbKey implements PrivateKey {

    private static final long serialVersionUID = 1L;

    private final KeyAgreement keyAgreement;
    private final PublicKey publicKey;
    private final int keySize;

    public SkbEcdhPrivateKey(String algorithm, SkbEcParameterSpec ecParameterSpec) {

        super(algorithm);

        keyAgreement = Engine.createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH,
                ecParameterSpec.getEccParameters());

        // The public key is always named "EC", whatever algorithm string the constructor received.
        publicKey = new SkbEcPublicKeySpec("EC", ecParameterSpec, keyAgreement.getPublicKey()).getPublicKey();

        keySize = ecParameterSpec.getKeySize();
    }

    public KeyAgreement getKeyAgreement() {
        return keyAgreement;
    }

    public int getKeySize() {
        return keySize;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
