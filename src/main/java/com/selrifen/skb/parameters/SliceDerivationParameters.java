package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Derives a key from size bytes of another, starting at firstByteIndex (block-slice derivation,
 * used to cut an unwrapped key down to its algorithm's length).
 */
public class SliceDerivationParameters implements DerivationParameters {
	public SliceDerivationParameters(int firstByteIndex, int size) {
		this.firstByteIndex = firstByteIndex;
		this.size = size;
	}

	private final int firstByteIndex;

	public int getFirstByteIndex() {
		return firstByteIndex;
	}

	private final int size;

	public int getSize() {
		return size;
	}

	@Override
	public byte[] serialize() {
		// Two 4-byte ints plus the 8-byte header.
		final int size = 8 + 4 + 4;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_SLICE_DERIVATION_PARAMETERS);
		buffer.putInt(this.firstByteIndex);
		buffer.putInt(this.size);
		return buffer.array();
	}
}
