package com.caldefen.android;

import com.quamera.nofsdk.card.BitMixer;

/**
 * Holds four public string parts and renders them as one string. Labels come from decode and
 * separators are characters derived from the key table. decode rebuilds text one character at a
 * time from key-derived constants.
 */
public final class ProtectedDataBundle {
    private static final long[] xorKeys;

    public String firstPart;
    public String secondPart;
    public String thirdPart;
    public String fourthPart;

    static {
        long[] keys = new long[6];
        keys[0] = 1764778875L;
        keys[1] = 1263245825L;
        keys[2] = 839551078L;
        keys[3] = 1007481362L;
        keys[4] = 1667019285L;
        keys[5] = 1733450208L;
        xorKeys = keys;
    }

    @Override
    public final String toString() {
        // Each part is preceded by a decoded label and followed by a keys[0]-derived character,
        // except the last, which is followed by a keys[1]-derived closing character; StringBuilder
        // writes a null part as "null".
        return new StringBuilder(decode(""))
                .append(firstPart)
                .append((char) (0x6930635c ^ (int) xorKeys[0]))
                .append(decode(""))
                .append(secondPart)
                .append((char) (0x6930635c ^ (int) xorKeys[0]))
                .append(decode(""))
                .append(thirdPart)
                .append((char) (0x6930635c ^ (int) xorKeys[0]))
                .append(decode(""))
                .append(fourthPart)
                .append((char) (0x4b4b9a7c ^ (int) xorKeys[1]))
                .toString();
    }

    // Decodes an obfuscated string constant.
    public static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        // The start index is derived from keys[2]; characters before it are dropped from the
        // output.
        int i = 0x320a8866 ^ (int) xorKeys[2];
        while (i < str.length()) {
            // Each character goes through BitMixer.combine with key-derived offsets and is then
            // XORed with its index modulo a keys[5]-derived divisor, so equal characters at
            // different positions decode differently.
            builder.append((char) (BitMixer.combine(str.charAt(i) + (0x3c0cdb2b ^ (int) xorKeys[3]) + (0x635cb214 ^ ((int) xorKeys[4])), ~(0x3c0cdb2b ^ (int) xorKeys[3]) | ~str.charAt(i), (0x3c0cdb2b ^ (int) xorKeys[3]) + str.charAt(i), ((0x3c0cdb2b ^ (int) xorKeys[3]) + str.charAt(i)) + (0x635cb214 ^ ((int) xorKeys[4])) + (~(0x3c0cdb2b ^ (int) xorKeys[3]) | ~str.charAt(i))) ^ (i % (0x6752a61f ^ (int) xorKeys[5]))));
            i++;
        }
        return builder.toString();
    }
}
