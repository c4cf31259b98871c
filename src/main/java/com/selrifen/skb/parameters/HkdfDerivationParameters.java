package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used for Hmac-based Key Derivation
 */
public class HkdfDerivationParameters implements DerivationParameters {

	public HkdfDerivationParameters(byte[] info, byte[] salt, int L) {
		this.info = info;
		this.salt = salt;
		this.L = L;
	}

	private byte[] info;

	/**
	 * Gets the info bytes
	 *
	 * @return The info bytes, as set by the constructor or {@link #setInfo}
	 */
	public byte[] getInfo() {
		return info;
	}

	/**
	 * Sets the info bytes
	 *
	 * @param info The info bytes for the operation, or null if not needed
	 */
	public void setInfo(byte[] info) {
		this.info = info;
	}

	private byte[] salt;

	/**
	 * Gets the salt value
	 *
	 * @return The salt value, as set by the constructor or {@link #setSalt}
	 */
	public byte[] getSalt() {
		return salt;
	}

	/**
	 * Sets the salt value
	 *
	 * @param salt The salt value to use for the operation, or null if not needed
	 */
	public void setSalt(byte[] salt) {
		this.salt = salt;
	}

	private int L;

	/**
	 * Gets the size in bytes of the output value
	 *
	 * @return The size in bytes of the output value, as set by the constructor or {@link #setL}
	 */
	public int getL() {
		return L;
	}

	/**
	 * Sets the size in bytes of the output value
	 *
	 * @param L The size in bytes of the output value
	 */
	public void setL(int L) {
		this.L = L;
	}

	@Override
	public byte[] serialize() {
		// 16 is the info length prefix, the 4-byte L and the 8-byte margin every parameter class
		// adds. 04, octal for 4, is the salt prefix. 10 bytes of info and no salt give 30.
		final int size = 0
			+ (this.info                 != null ? this.info                 .length : 0) + 16
			+ (this.salt                 != null ? this.salt                 .length : 0) + 04
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_HKDF_DERIVATION_PARAMETERS);

		buffer.putInt           (this.info                 != null ? this.info                 .length : 0);
		if (this.info                  != null) buffer.put(this.info                  );
		buffer.putInt           (this.salt                 != null ? this.salt                 .length : 0);
		if (this.salt                  != null) buffer.put(this.salt                  );
		// L goes last as a plain int with no length prefix. It is not range-checked, so a negative
		// value is written as is.
		buffer.putInt           (this.L                   );

		return buffer.array();
	}

}
