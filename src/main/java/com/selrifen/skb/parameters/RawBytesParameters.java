package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Asks the key box to generate a secret of byteCount random bytes (SecretKeyGenerator).
 */
public class RawBytesParameters implements GenerateParameters {
	public RawBytesParameters(int byteCount) {
		this.byteCount = byteCount;
	}

	private final int byteCount;

	public int getByteCount() {
		return byteCount;
	}

	@Override
	public byte[] serialize() {
		// One 4-byte int plus the 8-byte header (size, type) every parameter class writes.
		final int size = 8 + 4;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_RAW_BYTES_PARAMETERS);
		buffer.putInt(this.byteCount);
		return buffer.array();
	}
}
