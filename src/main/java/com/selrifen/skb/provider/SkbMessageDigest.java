/*
 * Adapts engine digest transforms to the MessageDigestSpi contract for SHA-1, SHA-224, SHA-256,
 * SHA-384, SHA-512 and MD5. Each instance keeps its digest parameters and one live transform.
 * Updates add bytes to that transform, and engineDigest reads the output and then replaces the
 * transform, so the next message starts fresh. Engine exceptions are rethrown unchecked, because
 * the SPI methods cannot declare them.
 */
package com.selrifen.skb.provider;

import com.selrifen.skb.Engine;
import com.selrifen.skb.Transform;
import com.selrifen.skb.parameters.DigestTransformParameters;

import java.security.MessageDigestSpi;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class SkbMessageDigest extends MessageDigestSpi {

    public static final Map<String, Transform.DigestAlgorithm> SKB_ALGORITHM_MAP;

    static
    {
        // init algorithm map
        SKB_ALGORITHM_MAP = new HashMap<String, Transform.DigestAlgorithm>();
        SKB_ALGORITHM_MAP.put("SHA-1", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA1);
        SKB_ALGORITHM_MAP.put("SHA-224", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA224);
        SKB_ALGORITHM_MAP.put("SHA-256", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA256);
        SKB_ALGORITHM_MAP.put("SHA-384", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA384);
        SKB_ALGORITHM_MAP.put("SHA-512", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_SHA512);
        SKB_ALGORITHM_MAP.put("MD5", Transform.DigestAlgorithm.SKB_DIGEST_ALGORITHM_MD5);
    }

    private final DigestTransformParameters params;
    private Transform transform;

    public SkbMessageDigest(final String algorithm) {
        IntegrityChecker.selfIntegrityChecking();
        // Names are matched after upper-casing, so "sha-256" finds the "SHA-256" entry.
        final Transform.DigestAlgorithm digestAlgorithm = SKB_ALGORITHM_MAP.get(algorithm
                .toUpperCase(Locale.ENGLISH));
        this.params = new DigestTransformParameters(digestAlgorithm);
        try {
            transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_DIGEST, params);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void engineUpdate(byte input) {
        try {
            final byte[] bytes = new byte[] {
                input
            };
            transform.addBytes(bytes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void engineUpdate(byte[] input, int offset, int len) {
        try {
            transform.addBytes(input, offset, len);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public byte[] engineDigest() {
        try {
            // The first getOutput(null) call supplies the buffer length to allocate. The second
            // call fills that buffer.
            byte[] bs = new byte[transform.getOutput(null)];
            transform.getOutput(bs);
            // MessageDigest requires a reset after digest, so the finished transform is replaced
            // before the result is returned.
            engineReset();
            return bs;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void engineReset() {
        try {
            // The transform is rebuilt from the same saved parameters rather than cleared, so the
            // algorithm never changes over the instance's life.
            transform = Engine.createTransform(Transform.TransformType.SKB_TRANSFORM_TYPE_DIGEST, params);
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

}
