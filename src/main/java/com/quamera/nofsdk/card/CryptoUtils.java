/*
 * Static cryptographic helpers that work on hex strings: an in-memory registry of RSA public keys
 * keyed by upper-cased id, which registerPublicKey fills and rsaEncrypt reads, plus Triple DES CBC
 * encryption and HMAC-SHA256. Keys and outputs are hex-encoded and decoded through HexUtils. In
 * the DES and RSA paths, failures are logged and surface as a null result, while the HMAC path
 * throws GeneralSecurityException.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cryptography utilities.
 */
public final class CryptoUtils {

	/** Public keys */
	public static HashMap<String, PublicKey> publicKeys = new HashMap<String, PublicKey>();

	/** PRNG */
	public static SecureRandom random;

	static {
		random = new SecureRandom();
	}

	/**
	 * Register a public key
	 */
	public static void registerPublicKey(String id, String modulus,
			String exponent) {
		// Ids are upper-cased both when stored and when looked up, so matching ignores case, and
		// the first key registered under an id is kept; later calls with that id are ignored.
		if (publicKeys.containsKey(id.toUpperCase()))
			return;

		// Modulus and exponent are parsed as hex before the try, so malformed hex throws
		// NumberFormatException to the caller rather than being logged.
		BigInteger publicModulus = new BigInteger(modulus, 16);
		BigInteger publicExpo = new BigInteger(exponent, 16);
		RSAPublicKeySpec pk = new RSAPublicKeySpec(publicModulus, publicExpo);

		PublicKey publicKey = null;
		try {
			publicKey = KeyFactory.getInstance("RSA").generatePublic(pk);
			publicKeys.put(id.toUpperCase(), publicKey);
		} catch (Exception e) {
			Log.e(CryptoUtils.class.getName(), e.getMessage(), e);
		}

	}

	/**
	 * DESede encrypt
	 */
	public static String encryptDesEde(String key, String in) {
		// A 32-hex-char (16-byte) key is extended by appending its first 16 chars, giving 48 hex
		// chars, which is 24 bytes in K1 K2 K1 form, the length DESedeKeySpec needs.
		if (key.length() == 32)
			key = new StringBuilder(key).append(key.substring(0, 16))
					.toString();

		DESedeKeySpec dks = null;
		SecretKeyFactory skf = null;
		SecretKey desKey = null;
		Cipher cipher = null;

		String encrypted = null;

		try {
			dks = new DESedeKeySpec(HexUtils.hexToBytes(key));
			skf = SecretKeyFactory.getInstance("DESede");
			desKey = skf.generateSecret(dks);
			cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");

			// Encryption uses a fixed 8-byte IV of zeros, so the same key and input always give
			// the same output.
			cipher.init(Cipher.ENCRYPT_MODE, desKey,
						new IvParameterSpec(new byte[8]));
			encrypted = HexUtils.bytesToHex(cipher.doFinal(in.getBytes()));

		} catch (Exception e) {
			Log.e(CryptoUtils.class.getName(), e.getMessage(), e);
		}

		return encrypted;
	}

	/**
	 * Calculates the HMACSHA256 of data using key
	 */
	public static String hmacSha256(String data, String key)
			throws GeneralSecurityException {
		Logger2.logDebug(CryptoUtils.class.getName(), "data: " + data);
		try {
			SecretKey secretKey = new SecretKeySpec(HexUtils.decodeHex(key),
					"HmacSHA256");
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(secretKey);
			// The data is UTF-8 encoded and the key is hex-decoded before the MAC is computed.
			return HexUtils.bytesToHex(mac.doFinal(data.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new GeneralSecurityException(e);
		}
	}

	/**
	 * RSA encrypts the hex data with the public key registered under id, or returns null.
	 */
	public static String rsaEncrypt(String id, String data) {
		
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// Returns null when no key is registered for the id; the hex-decoded data gets PKCS#1
			// padding, so it must be at most the modulus length less 11 bytes, or the block-size
			// exception is logged and null returned.
			PublicKey publicKey = publicKeys.get(id.toUpperCase());
			if (publicKey != null) {
				cipher.init(Cipher.ENCRYPT_MODE, publicKey);
				return HexUtils.bytesToHex(cipher.doFinal(HexUtils.decodeHex(data)));
			}
		} catch (NoSuchAlgorithmException e) {
			Log.e(CryptoUtils.class.getName(), e.getMessage(), e);
		} catch (NoSuchPaddingException e) {
			Log.e(CryptoUtils.class.getName(), e.getMessage(), e);
		} catch (InvalidKeyException e) {
			Log.e(CryptoUtils.class.getName(), e.getMessage(), e);
		} catch (IllegalBlockSizeException e) {
			Log.e(CryptoUtils.class.getName(), e.getMessage(), e);
		} catch (BadPaddingException e) {
			Log.e(CryptoUtils.class.getName(), e.getMessage(), e);
		}
		return null;
	}
}
