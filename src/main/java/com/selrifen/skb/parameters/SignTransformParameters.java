package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;
import com.selrifen.skb.SecureData;
import com.selrifen.skb.SkbEnumConverter;
import com.selrifen.skb.Transform;

import java.nio.ByteBuffer;

/**
 * Parameters of a sign transform: the signature algorithm and the key (by its key-box handle),
 * plus an optional extension (RSA-PSS salt or ECC curve), which makes it the extended form.
 */
public class SignTransformParameters implements TransformParameters {
	public SignTransformParameters(Transform.SignatureAlgorithm algorithm, SecureData key) {
		this.algorithm = algorithm;
		this.key = key;
	}

	private final Transform.SignatureAlgorithm algorithm;

	public Transform.SignatureAlgorithm getAlgorithm() {
		return algorithm;
	}

	private final SecureData key;

	public SecureData getKey() {
		return key;
	}

	private SignExtendedParameters extension;

	public SignExtendedParameters getExtension() {
		return extension;
	}

	public void setExtension(SignExtendedParameters extension) {
		this.extension = extension;
	}

	@Override
	public byte[] serialize() {
		final byte[] ext = this.extension != null ? this.extension.serialize() : null;
		// The algorithm, the key handle (0 for a null key) and the serialized extension behind
		// its 4-byte length, plus the 8-byte header.
		final int size = 8 + 4 + 8 + 4 + (ext != null ? ext.length : 0);
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size,
				ext != null ? ParameterTypes.SKB_SIGN_TRANSFORM_PARAMETERS_EX : ParameterTypes.SKB_SIGN_TRANSFORM_PARAMETERS);
		buffer.putInt(SkbEnumConverter.convert(this.algorithm));
		buffer.putLong(this.key != null ? this.key.getNativeObj() : 0);
		buffer.putInt(ext != null ? ext.length : 0);
		if (ext != null) buffer.put(ext);
		return buffer.array();
	}
}
