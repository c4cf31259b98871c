package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used for implementing a derivation function according NIST SP800-108
 */
public class Nist800108KdfDerivationParameters implements DerivationParameters {

	/**
	 * The label and context arrays are kept by reference, so later changes to them reach
	 * serialize().
	 */
	public Nist800108KdfDerivationParameters(byte[] label, byte[] context, int output_size) {
		this.label = label;
		this.context = context;
		this.output_size = output_size;
	}

	private byte[] label;

	/**
	 * Gets the label string
	 *
	 * @return The label string, as set by the constructor or {@link #setLabel}
	 */
	public byte[] getLabel() {
		return label;
	}

	/**
	 * Sets the label string
	 *
	 * @param label The label string for the operation, or null if not needed
	 */
	public void setLabel(byte[] label) {
		this.label = label;
	}

	private byte[] context;

	/**
	 * Gets the context bytes
	 *
	 * @return The context bytes, as set by the constructor or {@link #setContext}
	 */
	public byte[] getContext() {
		return context;
	}

	/**
	 * Sets the context bytes
	 *
	 * @param context The context bytes for the operation, or null if not needed
	 */
	public void setContext(byte[] context) {
		this.context = context;
	}

	private int output_size;

	/**
	 * Gets the size in bytes of the output value
	 *
	 * @return The size in bytes of the output value, as set by the constructor or {@link #setOutputSize}
	 */
	public int getOutputSize() {
		return output_size;
	}

	/**
	 * Sets the size in bytes of the output value
	 *
	 * @param output_size The size in bytes of the output value
	 */
	public void setOutputSize(int output_size) {
		this.output_size = output_size;
	}

	@Override
	public byte[] serialize() {
		// 16 is the label prefix, the 4-byte output_size and the 8-byte margin every parameter
		// class adds. 04, octal for 4, is the context prefix. An 8-byte label and a 4-byte context
		// give 32.
		final int size = 0
			+ (this.label                != null ? this.label                .length : 0) + 16
			+ (this.context              != null ? this.context              .length : 0) + 04
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_NIST_800_108_KDF_DERIVATION_PARAMETERS);

		buffer.putInt           (this.label                != null ? this.label                .length : 0);
		if (this.label                 != null) buffer.put(this.label                 );
		buffer.putInt           (this.context              != null ? this.context              .length : 0);
		if (this.context               != null) buffer.put(this.context               );
		// output_size goes last with no length prefix and is not range-checked. A null label or
		// context is written as length 0.
		buffer.putInt           (this.output_size         );

		return buffer.array();
	}

}
