package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used for RSA key generation
 */
public class RsaParameters implements GenerateParameters {

	public RsaParameters(int n_bit_length, int e) {
		this.n_bit_length = n_bit_length;
		this.e = e;
	}

	private int n_bit_length;

	/**
	 * Gets the bit length of the modulus (n)
	 *
	 * @return The bit length of the modulus (n), as set by the constructor or {@link #setNBitLength}
	 */
	public int getNBitLength() {
		return n_bit_length;
	}

	/**
	 * Sets the bit length of the modulus (n)
	 *
	 * @param n_bit_length The bit length of the modulus (n)
	 */
	public void setNBitLength(int n_bit_length) {
		this.n_bit_length = n_bit_length;
	}

	private int e;

	/**
	 * Gets the exponent (e)
	 *
	 * @return The exponent (e), as set by the constructor or {@link #setE}
	 */
	public int getE() {
		return e;
	}

	/**
	 * Sets the exponent (e)
	 *
	 * @param e The exponent (e)
	 */
	public void setE(int e) {
		this.e = e;
	}

	@Override
	public byte[] serialize() {
		// 16 is two 4-byte ints plus the 8-byte margin every parameter class adds.
		final int size = 0
			+ (8 + 4 + 4)
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_RSA_PARAMETERS);

		// n_bit_length is written first, then e, both as plain unchecked ints. The exponent must
		// therefore fit in 32 bits; 65537 does.
		buffer.putInt           (this.n_bit_length       );
		buffer.putInt           (this.e                  );

		return buffer.array();
	}

}
