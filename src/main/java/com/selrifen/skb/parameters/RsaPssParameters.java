package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * RSA-PSS extension of a sign transform: the salt length, and optionally a fixed salt (null lets
 * the key box draw a random one).
 */
public class RsaPssParameters implements SignExtendedParameters {
	public RsaPssParameters(int saltLength, byte[] salt) {
		this.saltLength = saltLength;
		this.salt = salt;
	}

	private final int saltLength;

	public int getSaltLength() {
		return saltLength;
	}

	private final byte[] salt;

	public byte[] getSalt() {
		return salt;
	}

	@Override
	public byte[] serialize() {
		// The salt length, then the salt behind its own 4-byte length (0 when null), plus the
		// 8-byte header.
		final int size = 8 + 4 + 4 + (this.salt != null ? this.salt.length : 0);
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_RSA_PSS_PARAMETERS);
		buffer.putInt(this.saltLength);
		buffer.putInt(this.salt != null ? this.salt.length : 0);
		if (this.salt != null) buffer.put(this.salt);
		return buffer.array();
	}
}
