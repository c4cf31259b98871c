package com.caldefen.android;

import com.quamera.nofsdk.card.IntReducer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds three public strings and turns them into JSON object text, using names that decodeText
 * builds one character at a time from the static keys table.
 */
public final class JsonPayload {
   public String primary;
   public String secondary;
   public String tertiary;
   private static long[] keys = new long[3];

   static {
      keys[0] = 1444771038L;
      keys[1] = 1605862725L;
      keys[2] = 957513796L;
   }

   public JsonPayload() {
   }

   public final String toJson() {
      JSONObject json = new JSONObject();

      try {
         // A null field leaves its name out of the output, since JSONObject.put with a null value
         // removes the mapping.
         json.put(decodeText(""), this.primary);
         json.put(decodeText(""), this.secondary);
         json.put(decodeText(""), this.tertiary);
      } catch (JSONException e) {
         // On failure the stack trace is printed, and the names already put are still returned.
         e.printStackTrace();
      }

      return json.toString();
   }

   // Decodes an obfuscated string literal; the loop step is written as opaque arithmetic over the key table.
   public static String decodeText(String text) {
      StringBuilder builder = new StringBuilder();
      long stepKey;
      int inverted;

      // The update reduces to index plus ((int) keys[2] ^ 0x39128045); the (~key | inverted) and
      // duplicated index terms cancel.
      for (int index = (int) JsonPayload.keys[0] ^ 0x561d74de; index < text.length(); index = index + ((int) stepKey ^ 0x39128045)
              + ((int) stepKey ^ 0x39128045) + (~((int) stepKey ^ 0x39128045) | inverted) + (((int) stepKey ^ 0x39128045) + index
              - (((int) stepKey ^ 0x39128045) + index + ((int) stepKey ^ 0x39128045) + (~((int) stepKey ^ 0x39128045) | inverted)))) {
         char current = text.charAt(index);
         long[] table = JsonPayload.keys;
         long shiftKey = table[1];
         long offsetKey = table[2];
         int invertedChar = ~current;
         // There is no index term here, so the reduce arguments depend only on the input character
         // and keys 1 and 2.
         builder.append((char) IntReducer.reduce(current + ((int) shiftKey ^ 0x5fb75912) + ((int) offsetKey ^ 0x39128045),
                 invertedChar | ~((int) shiftKey ^ 0x5fb75912), ((int) shiftKey ^ 0x5fb75912) + current,
                 ((int) shiftKey ^ 0x5fb75912) + current + ((int) offsetKey ^ 0x39128045) + (~((int) shiftKey ^ 0x5fb75912) | invertedChar)));
         stepKey = JsonPayload.keys[2];
         inverted = ~index;
      }

      return builder.toString();
   }
}
