/*
 * Encrypts and decrypts byte arrays with javax.crypto using a caller-supplied key and IV; the
 * transformation and key algorithm names come from decode. decode XORs each character with a
 * 16-bit shift-register key stream that starts from its own seed.
 */
package com.caldefen.android;

import com.caldefen.android.vguard.VGException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SymmetricCipher {
   public static String decode(String encoded) {
      StringBuilder builder = new StringBuilder();
      char key = '\u8d4a';

      for(int i = 0; i < encoded.length(); ++i) {
         // advance the 16-bit shift-register key stream
         key = (char)(key >> 1 | (char)((key >> 2 ^ key ^ key >> 3 ^ key >> 5) & 1) << 15);
         builder.append((char)(encoded.charAt(i) ^ key));
      }

      return builder.toString();
   }

   public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) throws VGException {
      try {
         Cipher cipher = Cipher.getInstance(decode(""));
         // Mode 2 is Cipher.DECRYPT_MODE; doFinal handles the whole input in one call.
         cipher.init(2, new SecretKeySpec(key, decode("")), new IvParameterSpec(iv));
         return cipher.doFinal(data);
      } catch (Exception e) {
         // Any failure, whether a bad key length, wrong IV size or padding error, becomes a
         // VGException built from the caught exception's cause, not from the caught exception
         // itself.
         throw new VGException(decode(""), e.getCause());
      }
   }

   public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws VGException {
      try {
         Cipher cipher = Cipher.getInstance(decode(""));
         // Mode 1 is Cipher.ENCRYPT_MODE, paired with the same names and key handling as decrypt.
         cipher.init(1, new SecretKeySpec(key, decode("")), new IvParameterSpec(iv));
         return cipher.doFinal(data);
      } catch (Exception e) {
         throw new VGException(decode(""), e.getCause());
      }
   }
}
