/*
 * Wraps AES encryption, Base64 coding and IV handling for byte arrays. encrypt calls
 * AesCipher.encrypt with either a zero-filled IV or one from randomBytes, and in the random case
 * it prepends that IV to the ciphertext. decrypt expects that layout: it splits off the first
 * IV-length bytes as the IV before calling AesCipher.decrypt. The IV length is derived from
 * keys[1]; array offsets and Base64 flags are derived from keys[0]. Encryption errors surface as
 * VGException with a decoded message, while the Base64 helpers return fallbacks instead of
 * throwing.
 */
package com.caldefen.android;

import android.util.Base64;

import com.quamera.nofsdk.card.CharMixer;
import com.caldefen.android.vguard.VGException;

import java.security.SecureRandom;
import java.util.Arrays;

public final class CryptoUtil {
   private static final String EMPTY = "";
   private static long[] keys = new long[5];

   static {
      keys[0] = 1179446987L;
      keys[1] = 1246991962L;
      keys[2] = 1527738464L;
      keys[3] = 1440693267L;
      keys[4] = 335121199L;
   }

   private CryptoUtil() {
   }

   public static String decodeString(String encoded) {
      StringBuilder builder = new StringBuilder();

      for(int index = (int)keys[0] ^ 0x464ceecb; index < encoded.length(); index++) {
         char ch = encoded.charAt(index);
         long[] table = keys;
         long mixKey = table[2];
         long addKey = table[3];
         int inverted = ~ch;
         builder.append((char)(CharMixer.combine(ch + ((int)mixKey ^ 0x5b0fd0ed) + ((int)addKey ^ 0x55df3c12),
               ~((int)mixKey ^ 0x5b0fd0ed) | inverted, ((int)mixKey ^ 0x5b0fd0ed) + ch,
               ((int)mixKey ^ 0x5b0fd0ed) + ch + ((int)addKey ^ 0x55df3c12) + (~((int)mixKey ^ 0x5b0fd0ed) | inverted))
               ^ index % ((int)table[4] ^ 0x13f974d0)));
      }

      return builder.toString();
   }

   public static String encodeBase64(byte[] src) {
      String empty = decodeString("");

      try {
         // The encoded text is trimmed to drop any surrounding whitespace, such as a line break
         // the encoder adds, then interned.
         byte[] base64 = Base64.encode(src, (int)keys[0] ^ 0x464ceecb);
         return (new String(base64)).trim().intern();
      } catch (Exception ex) {
         return empty;
      }
   }

   /**
    * On a decoding failure this returns a new array sized by the same key-derived value used as
    * the flag, rather than null.
    */
   public static byte[] decodeBase64(byte[] src) {
      try {
         return Base64.decode(src, (int)keys[0] ^ 0x464ceecb);
      } catch (Exception ex) {
         return new byte[(int)keys[0] ^ 0x464ceecb];
      }
   }

   /**
    * Returns an IV-length array. If SecureRandom throws, the exception is swallowed and the array
    * comes back as allocated, all zeros.
    */
   private static byte[] randomBytes() {
      byte[] b = new byte[(int)keys[1] ^ 0x4a53964a];

      try {
         BuildInfo.init();
         SecureRandom random = new SecureRandom();
         random.nextBytes(b);
      } catch (Exception ex) {
      }

      return b;
   }

   /**
    * Null data or key throws at once. With iv false, the zero-filled IV allocated below is used
    * and left out of the output, so that output lacks the prefix that decrypt splits off.
    */
   public static byte[] encrypt(byte[] data, byte[] key, boolean iv) throws VGException {
      byte[] e = null;
      if (data == null || key == null) {
         throw new VGException(decodeString(""));
      } else {
         try {
            byte[] iv_data = new byte[(int)keys[1] ^ 0x4a53964a];
            if (iv) {
               iv_data = randomBytes();
            }

            e = AesCipher.encrypt(data, key, iv_data);
            if (iv) {
               // Prepend the IV to the ciphertext.
               byte[] data_iv = new byte[iv_data.length + e.length];
               long offsetKey = keys[0];
               System.arraycopy(iv_data, (int)offsetKey ^ 0x464ceecb, data_iv, (int)offsetKey ^ 0x464ceecb, iv_data.length);
               offsetKey = keys[0];
               System.arraycopy(e, (int)offsetKey ^ 0x464ceecb, data_iv, iv_data.length, e.length);
               e = data_iv;
            }

            return e;
         } catch (Exception ex) {
            throw new VGException(decodeString(""), ex);
         }
      }
   }

   public static byte[] decrypt(byte[] data, byte[] key) throws VGException {
      byte[] d = null;
      // Input shorter than the IV length, or a null key, is rejected with VGException before any
      // copying. Input exactly IV-length passes with an empty ciphertext. Any cipher failure is
      // wrapped, with its cause attached.
      if (data != null && data.length >= ((int)keys[1] ^ 0x4a53964a) && key != null) {
         try {
            byte[] iv_data = Arrays.copyOfRange(data, (int)keys[0] ^ 0x464ceecb, (int)keys[1] ^ 0x4a53964a);
            byte[] data_orig = Arrays.copyOfRange(data, (int)keys[1] ^ 0x4a53964a, data.length);
            d = AesCipher.decrypt(data_orig, key, iv_data);
            return d;
         } catch (Exception ex) {
            throw new VGException(decodeString(""), ex);
         }
      } else {
         throw new VGException(decodeString(""));
      }
   }
}
