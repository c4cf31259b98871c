/*
 * Decrypts a secure profile byte array through the VosWrapper singleton and turns any nonzero
 * VosError code into a VGException. Its static decode rebuilds a string one character at a time,
 * using MixedArithmetic.combine with values taken from the key table.
 */
package com.caldefen.android;

import android.content.Context;

import com.quamera.nofsdk.util.MixedArithmetic;
import com.caldefen.android.vguard.VGException;

import vkey.android.vos.VosError;
import vkey.android.vos.VosWrapper;

public final class SecureProfileDecryptor {
   private static long[] keys = new long[3];
   public final VosWrapper vosWrapper;

   static {
      keys[0] = 600991000L;
      keys[1] = 1719145842L;
      keys[2] = 622238174L;
   }

   public SecureProfileDecryptor(Context context) {
      // The wrapper is fetched once per decryptor, and decrypt checks it for null before using it.
      this.vosWrapper = VosWrapper.getInstance(context);
   }

   /**
    * The loop start and step are worked out from the key table. stepKey and invertedIndex are
    * first assigned at the end of the loop body, which Java runs before the update expression that
    * reads them, so they always hold a value when that expression uses them.
    */
   public static String decode(String encoded) {
      StringBuilder builder = new StringBuilder();
      long stepKey;
      int invertedIndex;

      for(int index = (int)keys[0] ^ 0x23d26518; index < encoded.length(); index = index + ((int)stepKey ^ 0x251699df) + ((int)stepKey ^ 0x251699df) + (~((int)stepKey ^ 0x251699df) | invertedIndex) + (((int)stepKey ^ 0x251699df) + index - (((int)stepKey ^ 0x251699df) + index + ((int)stepKey ^ 0x251699df) + (~((int)stepKey ^ 0x251699df) | invertedIndex)))) {
         char ch = encoded.charAt(index);
         long[] constants = keys;
         long first = constants[1];
         long second = constants[2];
         int notCh = ~ch;
         // Each output character is the result of MixedArithmetic.combine, called with four values
         // built from the input character, its bitwise complement and two key-table constants.
         builder.append((char)MixedArithmetic.combine(ch + ((int)first ^ 0x667863c3) + ((int)second ^ 0x251699df), notCh | ~((int)first ^ 0x667863c3), ((int)first ^ 0x667863c3) + ch, ((int)first ^ 0x667863c3) + ch + ((int)second ^ 0x251699df) + (~((int)first ^ 0x667863c3) | notCh)));
         stepKey = keys[2];
         invertedIndex = ~index;
      }

      return builder.toString();
   }

   public final byte[] decrypt(byte[] data) throws VGException {
      VosError error = new VosError();
      // Starts with an array sized from the key table, so a null wrapper still gives a non-null
      // result unless the error check throws.
      byte[] result = new byte[(int)keys[0] ^ 0x23d26518];
      VosWrapper wrapper = this.vosWrapper;
      if(wrapper != null) {
         result = wrapper.decryptSecureProfile(data, error);
      }

      // Any nonzero error code throws, and the decrypted result is discarded.
      if(error.getErrorCode() != 0) {
         new StringBuilder(decode(""));
         error.getErrorCode();
         throw new VGException(decode(""));
      } else {
         return result;
      }
   }
}
