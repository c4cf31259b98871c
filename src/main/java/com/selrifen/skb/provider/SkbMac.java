/*
 * Adapts a key box HMAC-SHA256 sign transform to the JCA MacSpi contract. engineInit keeps the key
 * and calls engineReset, which builds a new transform from it; updates feed bytes into that
 * transform and doFinal reads its output. Any key box failure is rethrown as a RuntimeException,
 * and so is any call made before init, when no transform exists yet.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.SignTransformParameters;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.MacSpi;

/**
 * HMAC-SHA256 over a key box key ({@link SkbSecretKey}): a key box sign transform keyed with it.
 */
final class SkbMac extends MacSpi {
    private static final int MAC_LENGTH = 32;

    private SkbSecretKey key;
    private Transform transform;

    public SkbMac() {
        IntegrityChecker.selfIntegrityChecking();
    }

    @Override
    protected int engineGetMacLength() {
        return MAC_LENGTH;
    }

    @Override
    protected void engineInit(Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (params != null) {
            throw new InvalidAlgorithmParameterException("HMAC takes no parameters");
        }
        if (!(key instanceof SkbSecretKey)) {
            throw new InvalidKeyException("Unsupported key class: " + (key == null ? null : key.getClass()));
        }
        this.key = (SkbSecretKey) key;
        engineReset();
    }

    @Override
    protected void engineUpdate(byte input) {
        engineUpdate(new byte[] {input}, 0, 1);
    }

    @Override
    protected void engineUpdate(byte[] input, int offset, int len) {
        try {
            transform.addBytes(input, offset, len);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected byte[] engineDoFinal() {
        try {
            // getOutput(null) gives the result length, which sizes the buffer that the second call
            // fills.
            final byte[] mac = new byte[transform.getOutput(null)];
            transform.getOutput(mac);
            // A new transform is made with the same key, so the next update starts a fresh MAC.
            engineReset();
            return mac;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void engineReset() {
        // Before the first init there is no key and so no transform to build.
        if (key == null) {
            return;
        }
        try {
            transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_SIGN,
                    new SignTransformParameters(Transform.SignatureAlgorithm.SKB_SIGNATURE_ALGORITHM_HMAC_SHA256,
                            key.getSecureData()));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
