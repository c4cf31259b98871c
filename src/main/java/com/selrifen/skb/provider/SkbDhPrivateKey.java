/*
 * Holds a prime Diffie-Hellman private key whose secret stays inside an Engine KeyAgreement built
 * from the spec's prime DH parameters. The matching public key is read from that agreement once,
 * at construction. It is wrapped as an SkbDhPublicKey with the spec's DHParameterSpec and
 * converted with tryGetInX509Format. Callers reach the agreement itself through getKeyAgreement.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;

import java.security.PrivateKey;
import java.security.PublicKey;

final class SkbDhPrivateKey extends SkbKey implements PrivateKey {

    private static final long serialVersionUID = 1L;

    private final KeyAgreement keyAgreement;
    private final PublicKey publicKey;

    public SkbDhPrivateKey(String algorithm, SkbDhParameterSpec dhParameterSpec) {

        super(algorithm);

        keyAgreement = Engine.createKeyAgreement(KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_PRIME_DH,
                dhParameterSpec.getPrimeDhParams());

        publicKey = new SkbDhPublicKey(algorithm, keyAgreement.getPublicKey(), dhParameterSpec.getDHParameterSpec()).tryGetInX509Format();
    }

    public KeyAgreement getKeyAgreement() {
        return keyAgreement;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }
}
