package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used as input for wrap and unwrap APIs for GCM mode
 */
public class GcmWrappingParameters implements WrappingParameters {

	/**
	 * All three arrays are stored by reference, so changes to them before serialize() show up in
	 * the output.
	 */
	public GcmWrappingParameters(byte[] additional_authenticated_data, byte[] initialization_vector, byte[] authentication_tag) {
		this.additional_authenticated_data = additional_authenticated_data;
		this.initialization_vector = initialization_vector;
		this.authentication_tag = authentication_tag;
	}

	private byte[] additional_authenticated_data;

	/**
	 * Gets the additional authenticated data
	 *
	 * @return The additional authenticated data, as set by the constructor or {@link #setAad}
	 */
	public byte[] getAad() {
		return additional_authenticated_data;
	}

	/**
	 * Sets the additional authenticated data
	 *
	 * @param additional_authenticated_data Additional authenticated data to be used during the operation
	 */
	public void setAad(byte[] additional_authenticated_data) {
		this.additional_authenticated_data = additional_authenticated_data;
	}

	private byte[] initialization_vector;

	/**
	 * Gets the initialization vector
	 *
	 * @return The initialization vector, as set by the constructor or {@link #setIv}
	 */
	public byte[] getIv() {
		return initialization_vector;
	}

	/**
	 * Sets the initialization vector
	 *
	 * @param initialization_vector The initialization vector to use for encryption
	 */
	public void setIv(byte[] initialization_vector) {
		this.initialization_vector = initialization_vector;
	}

	private byte[] authentication_tag;

	/**
	 * Gets the authentication tag
	 *
	 * @return The authentication tag, as set by the constructor or {@link #setTag}
	 */
	public byte[] getTag() {
		return authentication_tag;
	}

	/**
	 * Sets the authentication tag
	 *
	 * @param authentication_tag Authentication tag for this unique operation
	 */
	public void setTag(byte[] authentication_tag) {
		this.authentication_tag = authentication_tag;
	}

	@Override
	public byte[] serialize() {
		// The constants sum to 20: three 4-byte length prefixes plus the 8-byte margin every
		// parameter class adds. 04 and 00 are octal literals. For example, no AAD, a 12-byte IV
		// and a 16-byte tag give 48, of which 40 are written.
		final int size = 0
			+ (this.additional_authenticated_data != null ? this.additional_authenticated_data.length : 0) + 16
			+ (this.initialization_vector         != null ? this.initialization_vector        .length : 0) + 04
			+ (this.authentication_tag            != null ? this.authentication_tag           .length : 0) + 00
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_GCM_WRAPPING_PARAMETERS);

		// The order is AAD, IV, tag, each as a 4-byte length followed by its bytes. A null field
		// is written as length 0, the same as an empty array.
		buffer.putInt           (this.additional_authenticated_data != null ? this.additional_authenticated_data.length : 0);
		if (this.additional_authenticated_data != null) buffer.put(this.additional_authenticated_data);
		buffer.putInt           (this.initialization_vector         != null ? this.initialization_vector        .length : 0);
		if (this.initialization_vector         != null) buffer.put(this.initialization_vector        );
		buffer.putInt           (this.authentication_tag            != null ? this.authentication_tag           .length : 0);
		if (this.authentication_tag            != null) buffer.put(this.authentication_tag           );

		return buffer.array();
	}

}
