/*
 * Serializes a digest transform's parameters for the key box as a 12-byte block of type
 * SKB_DIGEST_TRANSFORM_PARAMETERS: the 8-byte header plus the algorithm's 4-byte ordinal code.
 */
package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;
import com.selrifen.skb.SkbEnumConverter;
import com.selrifen.skb.Transform;

import java.nio.ByteBuffer;

/**
 * Parameters of a digest transform: only the digest algorithm.
 */
public class DigestTransformParameters implements TransformParameters {
	public DigestTransformParameters(Transform.DigestAlgorithm algorithm) {
		this.algorithm = algorithm;
	}

	private final Transform.DigestAlgorithm algorithm;

	public Transform.DigestAlgorithm getAlgorithm() {
		return algorithm;
	}

	@Override
	public byte[] serialize() {
		// SHA256 has ordinal 3, so its block ends in the int 3.
		final int size = 8 + 4;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_DIGEST_TRANSFORM_PARAMETERS);
		buffer.putInt(SkbEnumConverter.convert(this.algorithm));
		return buffer.array();
	}
}
