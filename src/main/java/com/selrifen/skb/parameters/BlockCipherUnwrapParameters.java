package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;
import com.selrifen.skb.Cipher;
import com.selrifen.skb.SkbEnumConverter;

import java.nio.ByteBuffer;

/**
 * Parameters used as input for BlockCipherUnwrap transform
 */
public class BlockCipherUnwrapParameters implements WrappingParameters {

	public BlockCipherUnwrapParameters(Cipher.PaddingType padding) {
		this.padding = padding;
	}

	private Cipher.PaddingType padding;

	/**
	 * Gets the padding type
	 *
	 * @return The padding type, as set by the constructor or {@link #setPadding}
	 */
	public Cipher.PaddingType getPadding() {
		return padding;
	}

	/**
	 * Sets the padding type
	 *
	 * @param padding Padding scheme used for encryption of this unique operation
	 */
	public void setPadding(Cipher.PaddingType padding) {
		this.padding = padding;
	}

	@Override
	public byte[] serialize() {
		// One 4-byte padding code plus the 8-byte margin every parameter class adds gives 12 in
		// all.
		final int size = 0
			+ 4 + 4 + 4
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_BLOCK_CIPHER_UNWRAP_PARAMETERS);

		// Only the converted padding code is written. The layout has no other field, so the size
		// must stay 12.
		buffer.putInt           (SkbEnumConverter.convert(this.padding));

		return buffer.array();
	}

}
