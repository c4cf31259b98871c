package com.selrifen.skb.parameters;

import com.quamera.nofsdk.card.ByteBufferUtils;

import java.nio.ByteBuffer;

/**
 * Parameters used as input for AscX9Tr34Unwrap transform
 */
public class AscX9Tr34UnwrapParameters implements WrappingParameters {

	/**
	 * The arrays are stored by reference, not copied, so changes to them before serialize() show
	 * up in the output.
	 */
	public AscX9Tr34UnwrapParameters(byte[] kbh, byte[] version, byte[] iv, byte[] be, byte[] encrypted_key, byte[] id_kdh_cred) {
		this.kbh = kbh;
		this.version = version;
		this.iv = iv;
		this.be = be;
		this.encrypted_key = encrypted_key;
		this.id_kdh_cred = id_kdh_cred;
	}

	private byte[] kbh;

	/**
	 * Gets the key block header
	 *
	 * @return The key block header, as set by the constructor or {@link #set_kbh}
	 */
	public byte[]  get_kbh() { return kbh; }

	/**
	 * Sets the key block header used during the unwrap operation
	 *
	 * @param kbh The key block header
	 */
	public void    set_kbh(byte[] kbh) { this.kbh = kbh; }

	private byte[] version;

	/**
	 * Gets the version bytes
	 *
	 * @return The version bytes, as set by the constructor or {@link #set_version}
	 */
	public byte[]  get_version() { return version; }

	/**
	 * Sets the version bytes used during the unwrap operation
	 *
	 * @param version The version bytes
	 */
	public void    set_version(byte[] version) { this.version = version; }

	private byte[] iv;

	/**
	 * Gets the initialization vector
	 *
	 * @return The initialization vector, as set by the constructor or {@link #set_iv}
	 */
	public byte[]  get_iv() { return iv; }

	/**
	 * Sets the initialization vector used during the unwrap operation
	 *
	 * @param iv The initialization vector
	 */
	public void    set_iv(byte[] iv) { this.iv = iv; }

	private byte[] be;

	/**
	 * Gets the be value
 	 *
	 * @return The be value, as set by the constructor or {@link #set_be}
	 */
	public byte[]  get_be() { return be; }

	/**
	 * Sets the be value used during the unwrap operation
	 *
	 * @param be The be value
	 */
	public void    set_be(byte[] be) { this.be = be; }

	private byte[] encrypted_key;

	/**
	 * Gets the encrypted key material
	 *
	 * @return The encrypted key material, as set by the constructor or {@link #set_encrypted_key}
	 */
	public byte[]  get_encrypted_key() { return encrypted_key; }

	/**
	 * Sets the encrypted key material used during the unwrap operation
	 *
	 * @param encrypted_key The encrypted key material
	 */
	public void    set_encrypted_key(byte[] encrypted_key) { this.encrypted_key = encrypted_key; }

	private byte[] id_kdh_cred;

	/**
	 * Gets the kdh credential ID
	 *
	 * @return The kdh credential ID, as set by the constructor or {@link #set_id_kdh_cred}
	 */
	public byte[]  get_id_kdh_cred() { return id_kdh_cred; }

	/**
	 * Sets the kdh credential ID used during the unwrap operation
	 *
	 * @param id_kdh_cred The kdh credential ID
	 */
	public void    set_id_kdh_cred(byte[] id_kdh_cred) { this.id_kdh_cred = id_kdh_cred; }

	@Override
	public byte[] serialize() {
		// The constants add up to 32: six 4-byte length prefixes (24) plus the 8-byte margin every
		// parameter class adds. They need not sit beside their own field; only the sum matters. 04
		// and 00 are octal literals equal to 4 and 0. A 16-byte kbh with all else null gives 48.
		final int size = 0
			+ (this.kbh                != null ? this.kbh                .length : 0) + 16
			+ (this.version            != null ? this.version            .length : 0) + 04
			+ (this.iv                 != null ? this.iv                 .length : 0) + 04
			+ (this.be                 != null ? this.be                 .length : 0) + 04
			+ (this.encrypted_key      != null ? this.encrypted_key      .length : 0) + 04
			+ (this.id_kdh_cred        != null ? this.id_kdh_cred        .length : 0) + 00
		;
		final ByteBuffer buffer = ByteBufferUtils.allocateBuffer(size, size, ParameterTypes.SKB_ASC_X9_TR34_UNWRAP_PARAMETERS);

		// Field order here is the serialized layout: each field is a 4-byte length, then its
		// bytes. Null is written as length 0 with no bytes, so null and empty arrays serialize the
		// same.
		buffer.putInt           (this.kbh                != null ? this.kbh                .length : 0);
		if (this.kbh                   != null) buffer.put(this.kbh                   );
		buffer.putInt           (this.version            != null ? this.version            .length : 0);
		if (this.version               != null) buffer.put(this.version               );
		buffer.putInt           (this.iv                 != null ? this.iv                 .length : 0);
		if (this.iv                    != null) buffer.put(this.iv                    );
		buffer.putInt           (this.be                 != null ? this.be                 .length : 0);
		if (this.be                    != null) buffer.put(this.be                    );
		buffer.putInt           (this.encrypted_key      != null ? this.encrypted_key      .length : 0);
		if (this.encrypted_key         != null) buffer.put(this.encrypted_key         );
		// id_kdh_cred comes last. Its prefix is counted in the 32 even though its own line adds
		// 00.
		buffer.putInt           (this.id_kdh_cred        != null ? this.id_kdh_cred        .length : 0);
		if (this.id_kdh_cred           != null) buffer.put(this.id_kdh_cred           );

		return buffer.array();
	}

}
