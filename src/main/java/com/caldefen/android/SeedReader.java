/*
 * Reads a four-byte big-endian int from a file whose path comes from decode, and scales its
 * absolute value into a double. decode XORs each character with the next value of a 16-bit
 * shift-register key stream, which starts from a fixed seed and takes feedback from bits 0, 2, 3
 * and 5.
 */
package com.caldefen.android;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class SeedReader {
   private static final String EMPTY_STRING = "";

   /**
    * Private constructor, so the class is used only through its static methods.
    */
   private SeedReader() {
   }

   public static String decode(String encoded) {
      StringBuilder builder = new StringBuilder();
      char key = '\u4462';

      for(int i = 0; i < encoded.length(); ++i) {
         // advance the 16-bit shift-register key stream
         key = (char)(key >> 1 | (char)((key >> 2 ^ key ^ key >> 3 ^ key >> 5) & 1) << 15);
         builder.append((char)(encoded.charAt(i) ^ key));
      }

      return builder.toString();
   }

   private static int readSeedFromFile() {
      File file = new File(decode(""));

      try {
         DataInputStream stream = new DataInputStream(new FileInputStream(file));

         int value;
         try {
            value = stream.readInt();
         } finally {
            // Closing is done in finally, so the file handle is released even if readInt throws.
            stream.close();
         }

         return value;
      } catch (IOException e) {
         // Any IOException, including a missing file or an EOFException from a file shorter than
         // four bytes, gives 0.
         return 0;
      }
   }

   public static double normalizedSeed(double min, double max) {
      // Example: a stored int of -1073741824 gives an absolute value of 1073741824, which divided
      // by 2147483647 is about 0.5.
      return Math.abs(readSeedFromFile()) / 2.147483647E9D + 0.0;
   }
}
