/*
 * Holds an EC private key inside an engine ECDH key-agreement object instead of as raw scalar
 * bytes. The constructor creates that agreement from the curve parameters, then computes the
 * matching public key and key size once. Callers use the agreement for ECDH and the cached public
 * key for export.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.KeyAgreement;
import com.selrifen.skb.SkbException;

import java.security.PrivateKey;
import java.security.PublicKey;

final class SkbEcPrivateKey extends SkbKey implements PrivateKey {

    private static final long serialVersionUID = 1L;
    private final KeyAgreement keyAgreement;
    private final PublicKey publicKey;
    private final int keySize;

    public SkbEcPrivateKey(final String algorithm, final SkbEcParameterSpec paramSpec) throws SkbException {
        super(algorithm);
        // The engine generates the key pair here, so no secret value ever passes through this
        // class.
        keyAgreement = Engine.createKeyAgreement(
                KeyAgreement.KeyAgreementAlgorithm.SKB_KEY_AGREEMENT_ALGORITHM_ECDH, paramSpec.getEccParameters());
        // The public point from the agreement is wrapped in an "EC" spec to get a standard
        // PublicKey, so it stays paired with this exact private key.
        this.publicKey = (new SkbEcPublicKeySpec("EC", paramSpec, keyAgreement.getPublicKey())).getPublicKey();
        this.keySize = paramSpec.getKeySize();
    }

    public KeyAgreement getKeyAgreement() {
        return this.keyAgreement;
    }

    public int getKeySize() {
        return this.keySize;
    }

    public PublicKey getPublicKey() {
        return this.publicKey;
    }
}
