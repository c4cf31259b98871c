/*
 * Computes a hex digest of an installed package's APK file. getPackageDigest looks up the
 * package's ApplicationInfo through the PackageManagerHolder instance and passes the absolute path
 * of its sourceDir to computeFileDigest. computeFileDigest streams that file through a
 * MessageDigest whose algorithm name comes from decodeString. A VGException from the lookup, or an
 * I/O or missing-algorithm error while hashing, yields a decoded fallback string instead of an
 * exception. decodeString reads its constants from the static keys table, which the static block
 * fills when the class initializes.
 */
package com.caldefen.android;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.quamera.nofsdk.card.CharMixer;
import com.caldefen.android.vguard.VGException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppDigest {
   private static final String EMPTY = "";
   private static long[] keys = new long[5];

   static {
      keys[0] = 1487348967L;
      keys[1] = 1960939136L;
      keys[2] = 1579581577L;
      keys[3] = 426741424L;
      keys[4] = 1651245791L;
   }

   private AppDigest() {
   }

   /**
    * The result starts as a decoded fallback. It is replaced only when the lookup succeeds and the
    * APK path is non-empty; a VGException from the lookup leaves the fallback in place.
    */
   public static String getPackageDigest(String packageName) {
      PackageQuery pm = PackageManagerHolder.getInstance();
      String sourceFile = decodeString("");

      try {
         ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
         File apkFile = new File(appInfo.sourceDir);
         String path = apkFile.getAbsolutePath();
         if (!TextUtils.isEmpty(path)) {
            sourceFile = computeFileDigest(path);
         }

         decodeString("");
      } catch (VGException e) {
      }
      return sourceFile;
   }

   /**
    * Reads the file in 1024-byte chunks, so the whole APK never has to sit in memory. Only the len
    * bytes actually read are fed to the digest, so a short final read does not hash leftover
    * buffer contents.
    */
   private static String computeFileDigest(String path) {
      try {
         MessageDigest md;

         try (FileInputStream is = new FileInputStream(path)) {
            md = MessageDigest.getInstance(decodeString(""));
            byte[] buffer = new byte[1024];

            while(true) {
               int len = is.read(buffer);
               if (len == -1) {
                  break;
               }

               md.update(buffer, 0, len);
            }
         }

         byte[] digest = md.digest();
         StringBuilder sb = new StringBuilder();

         int i = 0;

         // Hex-encode the digest, padding single digits with a leading zero.
         for(int len = digest.length; i < len; ++i) {
            // Masking with 255 turns the signed byte into 0..255. For example, byte -1 becomes 255
            // and gives "ff", while 10 gives "a", which the branch below pads to "0a" so each byte
            // yields exactly two hex characters.
            String hex = Integer.toHexString(digest[i] & 255);
            if (hex.length() == 1) {
               sb.append('0');
            }

            sb.append(hex);
         }

         return sb.toString();
      } catch (IOException | NoSuchAlgorithmException e) {
         return decodeString("");
      }
   }

   /**
    * Each output char is CharMixer.combine of sums built from the input char and two key-table
    * entries, XORed with the position modulo a third key-derived value. The loop's start index
    * also comes from the table, so which characters are processed depends on keys.
    */
   public static String decodeString(String encoded) {
      StringBuilder builder = new StringBuilder();

      for(int index = (int)keys[0] ^ 0x58a724e7; index < encoded.length(); index++) {
         char ch = encoded.charAt(index);
         long[] table = keys;
         long mixKey = table[3];
         long addKey = table[1];
         int inverted = ~ch;
         builder.append((char)(CharMixer.combine(ch + ((int)mixKey ^ 0x196f0ee2) + ((int)addKey ^ 0x74e18e81),
               ~((int)mixKey ^ 0x196f0ee2) | inverted, ((int)mixKey ^ 0x196f0ee2) + ch,
               ((int)mixKey ^ 0x196f0ee2) + ch + ((int)addKey ^ 0x74e18e81) + (~((int)mixKey ^ 0x196f0ee2) | inverted))
               ^ index % ((int)table[4] ^ 0x626cfd20)));
      }

      return builder.toString();
   }
}
