/*
 * Provides a decoding helper whose static initializer joins Build.FINGERPRINT and one more Build
 * field into a string and converts it to UTF-8 bytes. The extra field is found by reflection under
 * a decoded name. The bytes are not kept; calling init(), as CryptoUtil.randomBytes does, runs the
 * initializer at most once per class load.
 */
package com.caldefen.android;

import android.os.Build;

import com.quamera.nofsdk.card.CharMixer;

import java.nio.charset.StandardCharsets;

public final class BuildInfo {
   private static long[] keys = new long[4];

   static {
      keys[0] = 833149697L;
      keys[1] = 2094247027L;
      keys[2] = 1972808177L;
      keys[3] = 12366857L;
      StringBuilder buildInfo = new StringBuilder();
      // Each part is appended only when it is non-null, so a missing fingerprint or field still
      // leaves a string to encode.
      if (Build.FINGERPRINT != null) {
         buildInfo.append(Build.FINGERPRINT);
      }

      String fieldValue = readBuildField();
      if (fieldValue != null) {
         buildInfo.append(fieldValue);
      }

      buildInfo.toString().getBytes(StandardCharsets.UTF_8);
   }

   public static String decodeString(String encoded) {
      StringBuilder builder = new StringBuilder();

      // Uses the same char-mixing scheme as the other decodeString helpers, but with this class's
      // own key slots and XOR constants.
      for(int index = (int)keys[0] ^ 0x31a8db01; index < encoded.length(); index++) {
         char ch = encoded.charAt(index);
         long[] table = keys;
         long mixKey = table[1];
         long addKey = table[2];
         int inverted = ~ch;
         builder.append((char)(CharMixer.combine(ch + ((int)mixKey ^ 0x7cd3ab6e) + ((int)addKey ^ 0x7596a9f0),
               ~((int)mixKey ^ 0x7cd3ab6e) | inverted, ((int)mixKey ^ 0x7cd3ab6e) + ch,
               ((int)mixKey ^ 0x7cd3ab6e) + ch + ((int)addKey ^ 0x7596a9f0) + (~((int)mixKey ^ 0x7cd3ab6e) | inverted))
               ^ index % ((int)table[3] ^ 0xbc4bf6)));
      }

      return builder.toString();
   }

   /**
    * Any reflective failure, such as a missing field or a value that fails the String cast,
    * returns null, and the initializer then skips that part.
    */
   private static String readBuildField() {
      try {
         return (String)Build.class.getField(decodeString("")).get((Object)null);
      } catch (Exception e) {
         return null;
      }
   }

   // Calling this only forces the class's static initialization.
   public static void init() {
   }
}
