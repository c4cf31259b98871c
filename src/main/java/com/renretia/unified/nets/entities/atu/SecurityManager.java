/*
 * Encrypts bytes with a fixed RSA public key held as hex strings in the class. getInstance lazily
 * creates one shared instance; it holds no fields, so every call to publicKeyEncryption builds the
 * key and cipher afresh from the constants. Any failure on the way is wrapped in the nested
 * checked SecurityException, which within this class shadows java.lang.SecurityException, so
 * callers must catch the nested type.
 */
package com.renretia.unified.nets.entities.atu;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class SecurityManager
{
	/**
	 * Sixteen rows of 32 hex digits, 512 digits in all, parsed below as one base-16 BigInteger.
	 */
	private static final String PUBLIC_MODULUS  = "81A97A25617B4D2A66FF647C60F6D750" +
	                                                   "CB9DD97828C1EA55AC3C0743C3A923FB" +
	                                                   "ADFA0803E4D2EF8AB568F83F6AEF071B" +
	                                                   "C21572DB9930AAF054FE06411CF96A8D" +
	                                                   "12796900C3A3BE5A6627D84FBBE894C2" +
	                                                   "C032251FABB6EBE21DC2DACA0CE43518" +
	                                                   "AF60F0A0E70DA13EEB8B38CB3F967A5E" +
	                                                   "1D5380DD7755F4CDDCA9C8728E4579A3" +
	                                                   "6442642F0593F581A56A55B85BD0B002" +
	                                                   "26F644A027C854A6851BA5B81F835762" +
	                                                   "C365702ED27FE3301EE7E3CEB936195B" +
	                                                   "C8EA4C75294038FF5E21CFA9BD312858" +
	                                                   "8AFF67F9B0BC1DA2CA40DD35C3FE2E74" +
	                                                   "E559695460254785840FFFF09F7D5966" +
	                                                   "B13B90196DD3AEE854E17F9DE77B9C89" +
	                                                   "A1245E0FA8660D42FDB63BAF3746C39F";
	private static final String PUBLIC_EXPONENT = "010001";
	private static final String TAG             = "SecurityManager";
	private static SecurityManager instance = null;
	
	private SecurityManager()
	{
	}
	
	public static SecurityManager getInstance()
	{
		if(instance == null)
		{
			instance = new SecurityManager();
		}
		
		return instance;
	}
	
	public byte[] publicKeyEncryption(byte[] inputBytes) throws SecurityException
	{
		try
		{
			// Both constants are read as unsigned base-16 numbers.
			final BigInteger modulus = new BigInteger(SecurityManager.PUBLIC_MODULUS, 16);
			final BigInteger exponent = new BigInteger(SecurityManager.PUBLIC_EXPONENT, 16);
			
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			RSAPublicKey rsaPubKey = (RSAPublicKey) keyFactory
					.generatePublic(new RSAPublicKeySpec(modulus, exponent));
			
			// With PKCS#1 v1.5 padding the input may be at most the modulus length in bytes minus
			// 11, and the output is always exactly the modulus length; the padding is random, so
			// equal input gives different output on each call.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, rsaPubKey);
			
			return cipher.doFinal(inputBytes);
		} catch(Exception e)
		{
			Boolean debug = DiagnosticsLogger.DEBUG;
			throw new SecurityException(e);
		}
	}
	
	public static class SecurityException extends Exception
	{
		private static final long serialVersionUID = -5428565018865056547L;
		
		public SecurityException()
		{
		}
		
		public SecurityException(String detailMessage)
		{
			super(detailMessage);
		}
		
		public SecurityException(String detailMessage, Throwable throwable)
		{
			super(detailMessage, throwable);
		}
		
		public SecurityException(Throwable throwable)
		{
			super(throwable);
		}
	}
}
