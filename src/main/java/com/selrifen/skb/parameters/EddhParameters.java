package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;
import com.selrifen.skb.SecureData;

import java.nio.ByteBuffer;

/**
 * Parameters used for Edwards curve Diffie-Hellman key agreement
 */
public class EddhParameters implements KeyAgreementParameters {

	public EddhParameters(SecureData private_key) {
		this.private_key = private_key;
	}

	private final SecureData private_key;

	/**
	 * Gets the private key
	 *
	 * @return The private key, as set by the constructor
	 */
	public SecureData getPrivateKey() {
		return private_key;
	}

	@Override
	public byte[] serialize() {
		final int size = 0
			+ 8 + 8
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_EDDH_PARAMETERS);

		// Only the long from getNativeObj() is written, never key bytes, and a null key writes 0.
		// Size 16 is this 8-byte long plus the usual 8-byte margin.
		buffer.putLong          (this.private_key        != null ? this.private_key.getNativeObj() : 0);

		return buffer.array();
	}

}
