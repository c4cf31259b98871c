/*
 * Fills placeholders in a template string. replacePlaceholders swaps each map key for its value
 * literally, then replaces one decoded token with the current time, formatted by the singleton's
 * SimpleDateFormat. getInstance creates the single instance lazily while holding the class lock.
 * The date pattern is itself a decoded string, so the format depends on decodeString and the keys
 * table.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.CharMixer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TemplateFormatter {
   private static TemplateFormatter instance;
   private static long[] keys = new long[4];
   private final SimpleDateFormat dateFormat;

   static {
      keys[0] = 378845649L;
      keys[1] = 522616961L;
      keys[2] = 1977323433L;
      keys[3] = 55867816L;
   }

   private TemplateFormatter() {
      this.dateFormat = new SimpleDateFormat(decodeString(""), Locale.ENGLISH);
   }

   public static synchronized TemplateFormatter getInstance() {
      if (instance == null) {
         instance = new TemplateFormatter();
      }

      return instance;
   }

   /**
    * A null template throws IllegalArgumentException. A null map skips key substitution and the
    * timestamp step too, returning the template unchanged.
    */
   public final String replacePlaceholders(String jsonString, Map<String, String> keyValues) {
      if (jsonString == null) {
         throw new IllegalArgumentException(decodeString(""));
      } else if (keyValues == null) {
         return jsonString;
      } else {
         for (Map.Entry<String, String> entry : keyValues.entrySet()) {
            try {
               String key = entry.getKey();
               String value = entry.getValue();
               new StringBuilder(decodeString(""));
               decodeString("");
               // Pattern.quote and Matcher.quoteReplacement make both key and value literal, so
               // characters such as "$" or "." are not read as regex syntax; for example, key
               // "{a.b}" matches only that exact text. A failure for one entry, such as a null key
               // or value, is caught and the loop moves on to the next entry.
               jsonString = jsonString.replaceAll(Pattern.quote(key), Matcher.quoteReplacement(value));
            } catch (Exception ex) {
               ex.getMessage();
            }
         }

         // The time is formatted once per call, so every occurrence of the token gets the same
         // timestamp. Because map substitution runs first, a token that arrives inside an inserted
         // value is also replaced.
         String currentTimeFormatted = this.dateFormat.format(new Date()).intern();
         String replacementToken = decodeString("");
         return jsonString.replaceAll(Pattern.quote(replacementToken), currentTimeFormatted).intern();
      }
   }

   /**
    * The start index, the two key slots and the modulus all differ per class, so strings encoded
    * for one class's decodeString do not decode with another's.
    */
   public static String decodeString(String encoded) {
      StringBuilder builder = new StringBuilder();

      for(int index = (int)keys[0] ^ 0x1694b9d1; index < encoded.length(); index++) {
         char ch = encoded.charAt(index);
         long[] table = keys;
         long mixKey = table[1];
         long addKey = table[2];
         int inverted = ~ch;
         builder.append((char)(CharMixer.combine(ch + ((int)mixKey ^ 0x1f2676c8) + ((int)addKey ^ 0x75db8fa8),
               ~((int)mixKey ^ 0x1f2676c8) | inverted, ((int)mixKey ^ 0x1f2676c8) + ch,
               ((int)mixKey ^ 0x1f2676c8) + ch + ((int)addKey ^ 0x75db8fa8) + (~((int)mixKey ^ 0x1f2676c8) | inverted))
               ^ index % ((int)table[3] ^ 0x3548657)));
      }

      return builder.toString();
   }
}
