package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used as input for BlockCipherWrap transform
 */
public class BlockCipherWrapParameters implements WrappingParameters {

	public BlockCipherWrapParameters(byte[] iv) {
		this.iv = iv;
	}

	private byte[] iv;

	/**
	 * Gets the initialization vector
	 *
	 * @return The initialization vector, as set by the constructor or {@link #setIv}
	 */
	public byte[] getIv() {
		return iv;
	}

	/**
	 * Sets the initialization vector
	 *
	 * @param iv The initialization vector to use for encryption of this unique operation
	 */
	public void setIv(byte[] iv) {
		this.iv = iv;
	}

	@Override
	public byte[] serialize() {
		// 12 is the 4-byte length prefix plus the 8-byte margin every parameter class adds, so a
		// 16-byte IV gives 28. A null IV is written as length 0, like an empty one.
		final int size = 0
			+ (this.iv                 != null ? this.iv                 .length : 0) + 12
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_BLOCK_CIPHER_WRAP_PARAMETERS);

		buffer.putInt           (this.iv                 != null ? this.iv                 .length : 0);
		if (this.iv                    != null) buffer.put(this.iv                    );

		return buffer.array();
	}

}
