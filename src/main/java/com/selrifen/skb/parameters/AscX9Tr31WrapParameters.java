package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used as input for AscX9Tr31Wrap transform
 */
public class AscX9Tr31WrapParameters implements WrappingParameters {

	public AscX9Tr31WrapParameters(byte[] header) {
		this.header = header;
	}

	private byte[] header;

	/**
	 * Gets the header value
	 *
	 * @return The header, as set by the constructor or {@link #setHeader}
	 */
	public byte[] getHeader() {
		return header;
	}

	/**
	 * Sets the header value
	 *
	 * @param header The custom header for this unique operation
	 */
	public void setHeader(byte[] header) {
		this.header = header;
	}

	@Override
	public byte[] serialize() {
		// 12 is the 4-byte length prefix plus the 8-byte margin every parameter class adds. A
		// 16-byte header gives 28, of which 20 are written here. A null header is written as
		// length 0.
		final int size = 0
			+ (this.header             != null ? this.header.length             : 0) + 12
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_ASC_X9_TR31_WRAP_PARAMETERS);

		buffer.putInt           (this.header             != null ? this.header.length             : 0);
		if (this.header                != null) buffer.put(this.header               );

		return buffer.array();
	}

}
