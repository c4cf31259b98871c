/*
 * Converts between hex text and byte arrays, and adds byte helpers: XOR in hex and in byte form,
 * odd parity per byte, and array joining. byteToHex and bytesToHex always emit uppercase with two
 * digits per byte, which is the form Tlv relies on for tag codes and long lengths.
 */
package com.quamera.nofsdk.card;

import java.util.Arrays;
import java.util.Locale;

public final class HexUtils {

    /**
     * Null, empty or all-space input returns null; otherwise spaces are dropped and letters
     * uppercased before decoding.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        hex = hex.replaceAll(" ", "").toUpperCase(Locale.US);
        if (hex.length() == 0) {
            return null;
        }
        return decodeHex(hex);
    }

    public static byte[] decodeHex(String hex) {
        // Odd-length input gets a leading zero, so "ABC" becomes "0ABC" and decodes to 0x0A, 0xBC.
        if (hex.length() % 2 > 0) {
            hex = StringHelper.combine("0", hex);
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String digits = hex.substring(i * 2, i * 2 + 2);
            int value = Integer.parseInt(digits, 16);
            if (value < 0) {
                value *= -1;
            }
            // Each pair parses to 0..255 and byteValue narrows it, so "BC" (188) is stored as -68.
            bytes[i] = Integer.valueOf(value).byteValue();
        }
        return bytes;
    }

    public static String xorHex(String hexValue1, String hexValue2) {
        String chars = "0123456789ABCDEF";
        StringBuffer hex = new StringBuffer(hexValue1.length());
        String hexValue1Upper = hexValue1.toUpperCase(Locale.US);
        String hexValue2Upper = hexValue2.toUpperCase(Locale.US);

        // Runs over the first string's length, so the second must be at least as long; "A5" with
        // "0F" gives "AA" because 5 ^ F is A.
        for (int i = 0; i < hexValue1Upper.length(); i++) {
            hex.append(chars.charAt(chars.indexOf(hexValue1Upper.charAt(i)) ^
                    chars.indexOf(hexValue2Upper.charAt(i))));
        }

        return hex.toString();
    }

    /**
     * Byte-array form of xorHex: XORs over the length of the first array, repeating the second
     * where it is shorter (the 32-byte signature hash is masked with a 16-byte nonce).
     */
    public static byte[] xorHex(byte[] value1, byte[] value2) {
        byte[] out = new byte[value1.length];
        for (int i = 0; i < value1.length; i++) {
            // An empty second array makes the modulo throw ArithmeticException.
            out[i] = (byte) (value1[i] ^ value2[i % value2.length]);
        }
        return out;
    }

    public static byte[] setOddParity(byte[] input) {
        int setBits;
        byte[] oddParity = new byte[input.length];
        byte[] bytes = Arrays.copyOf(input, input.length);
        for (int j = 0; j < bytes.length; j++) {
            setBits = 0;

            // Counts the set bits of the byte read as unsigned; an even count flips the lowest
            // bit, so 0x00 becomes 0x01, 0x03 becomes 0x02 and 0x01 stays as it is.
            for (int tmp = bytes[j] & 255; tmp > 0; tmp >>>= 1) {
                setBits += (tmp & 1);
            }
            oddParity[j] = (setBits % 2 == 0 ? (byte) (bytes[j] ^ 0x01) : bytes[j]);
        }
        return oddParity;
    }

    public static String byteToHex(byte value) {
        StringBuffer buffer = new StringBuffer(2);
        int unsignedValue = value;
        // Negative bytes are lifted into 0..255, so -1 prints "FF"; values below 16 get a leading
        // zero, so 5 prints "05".
        if (value < 0) {
            unsignedValue = value + 256;
        }
        String hex = Integer.toHexString(unsignedValue);
        if (unsignedValue < 16) {
            buffer.append("0");
        }
        buffer.append(hex);

        return buffer.toString().toUpperCase(Locale.US);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer(32);
        for (int i = 0; i < bytes.length; i++) {
            int unsignedValue = bytes[i];
            if (unsignedValue < 0) {
                unsignedValue += 256;
            }
            String hex = Integer.toHexString(unsignedValue);
            if (unsignedValue < 16) {
                buffer.append("0");
            }
            buffer.append(hex);
        }
        return buffer.toString().toUpperCase(Locale.US);
    }

    public static byte[] concat(byte[]... arrays) {
        int totalLength = 0;
        for (byte[] array : arrays) {
            // Null arrays are skipped here and in the copy loop, so concat(a, null, b) equals
            // concat(a, b); no arguments give an empty array.
            if (array != null) {
                totalLength += array.length;
            }
        }
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (byte[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, offset, array.length);
                offset += array.length;
            }
        }
        return result;
    }
}
