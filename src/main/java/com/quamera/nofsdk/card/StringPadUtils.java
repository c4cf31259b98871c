package com.quamera.nofsdk.card;

import java.util.Arrays;

/**
 * Utility methods to pad and truncate strings.
 *
 */
public final class StringPadUtils {

    /**
     * Repeat specified character
     */
    public static String repeatChar(char ch, int repeat) {
        if (repeat < 0) {
            return null;
        }

        if (repeat == 0) {
            return "";
        }

        char[] buf = new char[repeat];
        Arrays.fill(buf, ch);
        return new String(buf);
    }

    /**
     * Return empty string for null (non empty string otherwise)
     */
    public static String nullToEmpty(String s) {
        if (s != null)
            return s;
        return "";
    }

    /**
     * Pad input string to specified length.
     * 
     * @param input to be padded string.
     * @param length total length.
     * @param padChar character to pad.
     * @return padded string.
     */
    public static String padOrTruncate(String input, int length, char padChar) {
        if (input == null) {
            return null;
        }

        if (input.length() > length) {
            return input.substring(0, length);
        }

        return padRight(input, length, padChar);
    }

    public static String padOrTruncate15(String input) {
        return padOrTruncate(input, 15, ' ');
    }


    /**
     * Pad the right side of string with specified padding pattern.
     * 
     * @param input input original string.
     * @param length length to pad.
     * @param padStr padding pattern.
     * @return padded string.
     */
    public static String padRightPattern(String input, int length, String padStr) {
        if (input == null) {
            return null;
        }

        if (isEmpty(padStr)) {
            padStr = " ";
        }

        int padLen = padStr.length();
        int strLen = input.length();
        int pads = length - strLen;

        if (pads <= 0) {
            return input;
        }

        if (padLen == 1 && pads <= 8192) {
            return padRight(input, length, padStr.charAt(0));
        }

        if (pads == padLen) {
            return input.concat(padStr);
        } else if (pads < padLen) {
            return input.concat(padStr.substring(0, pads));
        } else {
            char padding[] = new char[pads];
            char padChars[] = padStr.toCharArray();
            for (int i = 0; i < pads; i++) {
                padding[i] = padChars[i % padLen];
            }
            return input.concat(new String(padding));
        }
    }

    public static boolean isEmpty(String str) {
        return (str == null || str.length() == 0);
    }

    public static String twentySpaces() {
        return padRight(" ", 20, ' ');
    }


    /**
     * Pad on the right side of the string with specified character till it reaches the specified size
     */
    public static String padRight(String s, int n, char c) {
        if (s == null) {
            return null;
        }
        int add = n - s.length();
        if (add <= 0) {
            return s;
        }
        if (add > 8192) {
            return padRightPattern(s, n, String.valueOf(c));
        }
        if(add < 0){
            throw new IndexOutOfBoundsException("Cannot pad a negative amount: " + add);
        }
        final char[] charArray = new char[add];
        for (int i = 0; i < charArray.length; i++) {
            charArray[i] = c;
        }
        return s.concat(new String(charArray));
    }

}
