/*
 * Defines the integer tags that each parameter class passes to ByteBufferUtils.allocateBuffer in
 * its serialize method, identifying which kind of parameter block the buffer holds. Values run
 * from 0 to 30 with no gaps or repeats.
 */
package com.selrifen.skb.parameters;

/**
 * Class containing parameter type identification numbers
 */
public class ParameterTypes {

	/**
	 * These are plain int constants, so renumbering one changes the tag that every matching
	 * serialize call passes.
	 */
	public static final int SKB_SLICE_DERIVATION_PARAMETERS = 0;
	public static final int SKB_SHA_AES_DERIVATION_PARAMETERS = 1;
	public static final int SKB_SHA1_DERIVATION_PARAMETERS = 2;
	public static final int SKB_SHA2_DERIVATION_PARAMETERS = 3;
	public static final int SKB_SELECT_BYTES_DERIVATION_PARAMETERS = 4;
	public static final int SKB_RAW_BYTES_FROM_ECC_PRIVATE_DERIVATION_PARAMETERS = 5;
	public static final int SKB_NIST_800_108_KDF_DERIVATION_PARAMETERS = 6;
	public static final int SKB_HKDF_DERIVATION_PARAMETERS = 7;
	public static final int SKB_GENERIC_DERIVATION_PARAMETERS = 8;
	public static final int SKB_CIPHER_DERIVATION_PARAMETERS = 9;
	public static final int SKB_GCM_CIPHER_PARAMETERS = 10;
	public static final int SKB_CTR_MODE_CIPHER_PARAMETERS = 11;
	public static final int SKB_AUTHENTICATION_PARAMETERS = 12;
	public static final int SKB_CUSTOM_EXPORT_PARAMETERS = 13;
	public static final int SKB_ECC_CURVE_PARAMETERS = 14;
	public static final int SKB_ECC_PARAMETERS = 15;
	public static final int SKB_DSA_PARAMETERS = 16;
	public static final int SKB_RSA_PARAMETERS = 17;
	public static final int SKB_RSA_PSS_PARAMETERS = 18;
	public static final int SKB_RAW_BYTES_PARAMETERS = 19;
	/**
	 * Tags 20 to 24 are used by the BlockCipherWrap, BlockCipherUnwrap, GcmWrapping, AscX9Tr31Wrap
	 * and AscX9Tr34Unwrap parameter classes, in that order.
	 */
	public static final int SKB_BLOCK_CIPHER_WRAP_PARAMETERS = 20;
	public static final int SKB_BLOCK_CIPHER_UNWRAP_PARAMETERS = 21;
	public static final int SKB_GCM_WRAPPING_PARAMETERS = 22;
	public static final int SKB_ASC_X9_TR31_WRAP_PARAMETERS = 23;
	public static final int SKB_ASC_X9_TR34_UNWRAP_PARAMETERS = 24;
	public static final int SKB_SIGN_TRANSFORM_PARAMETERS = 25;
	public static final int SKB_SIGN_TRANSFORM_PARAMETERS_EX = 26;
	public static final int SKB_VERIFY_TRANSFORM_PARAMETERS = 27;
	public static final int SKB_DIGEST_TRANSFORM_PARAMETERS = 28;
	public static final int SKB_ECDH_PARAMETERS = 29;
	/**
	 * Used by EddhParameters, whose block carries the private key's native object handle rather
	 * than key bytes.
	 */
	public static final int SKB_EDDH_PARAMETERS = 30;
}
