package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;
import com.selrifen.skb.SkbEnumConverter;

import java.nio.ByteBuffer;

/**
 * Names the elliptic curve of an ECC key: it generates ECC private keys, sets up ECDH key
 * agreement and extends ECDSA sign transforms.
 */
public class EccParameters implements GenerateParameters, KeyAgreementParameters, SignExtendedParameters {

	/** The named prime curves the key box knows, by their field size. */
	public enum EccCurve {
		SKB_ECC_CURVE_SECP_R1_160,
		SKB_ECC_CURVE_NIST_192,
		SKB_ECC_CURVE_NIST_224,
		SKB_ECC_CURVE_NIST_256,
		SKB_ECC_CURVE_NIST_384,
		SKB_ECC_CURVE_NIST_521
	}

	public EccParameters(EccCurve curve) {
		this.curve = curve;
	}

	private final EccCurve curve;

	public EccCurve getCurve() {
		return curve;
	}

	@Override
	public byte[] serialize() {
		final int size = 8 + 4;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_ECC_PARAMETERS);
		buffer.putInt(SkbEnumConverter.convert(this.curve));
		return buffer.array();
	}
}
