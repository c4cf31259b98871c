package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used for SHA-2 derivation transforms
 */
public class Sha2DerivationParameters implements DerivationParameters {

	/**
	 * The fields are final, but the arrays are kept by reference, so changing their contents still
	 * changes the serialize() output.
	 */
	public Sha2DerivationParameters(byte[] plain1, byte[] plain2) {
		this.plain1 = plain1;
		this.plain2 = plain2;
	}

	private final byte[] plain1;

	/**
	 * Gets the first plaintext chunk
	 *
	 * @return The first plaintext chunk, as set by the constructor
	 */
	public byte[] getPlain1() {
		return plain1;
	}

	private final byte[] plain2;

	/**
	 * Gets the second plaintext chunk
	 *
	 * @return The second plaintext chunk, as set by the constructor
	 */
	public byte[] getPlain2() {

		return plain2;
	}

	@Override
	public byte[] serialize() {
		// 16 is both 4-byte length prefixes plus the 8-byte margin every parameter class adds, and
		// 00 is octal zero. Null chunks are written as length 0.
		final int size = 0
			+ (this.plain1             != null ? this.plain1             .length : 0) + 16
			+ (this.plain2             != null ? this.plain2             .length : 0) + 00
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_SHA2_DERIVATION_PARAMETERS);

		buffer.putInt           (this.plain1             != null ? this.plain1             .length : 0);
		if (this.plain1                != null) buffer.put(this.plain1               );
		buffer.putInt           (this.plain2             != null ? this.plain2             .length : 0);
		if (this.plain2                != null) buffer.put(this.plain2               );

		return buffer.array();
	}

}
