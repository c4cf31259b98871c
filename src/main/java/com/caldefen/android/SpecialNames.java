/*
 * Builds, at class load, a read-only set of nine strings produced by decodeChars and exposes it as
 * names. A null element throws NullPointerException and a duplicate throws
 * IllegalArgumentException. In both cases class initialization fails instead of the set silently
 * shrinking.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.IntArithmetic;

import display.AmountDisplay;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class SpecialNames {
    /**
     * The keys must be filled before any element is decoded, which is why their assignments open
     * the static block.
     */
    private static long[] keys = new long[3];
    public static final Set<String> names;

    static {
        keys[0] = 1038443049L;
        keys[1] = 827437848L;
        keys[2] = 1847980571L;
        String[] elements = {decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""), decodeChars(""), decodeChars("")};
        // Immutable set that rejects null and duplicate entries.
        HashSet<String> set = new HashSet<>(9);
        for (int i = 0; i < 9; i++) {
            String element = elements[i];
            Objects.requireNonNull(element);
            if (!set.add(element)) {
                // The error message is built with AmountDisplay.join from the duplicate element.
                throw new IllegalArgumentException(AmountDisplay.join(element, ""));
            }
        }
        names = Collections.unmodifiableSet(set);
    }

    // Decodes an obfuscated string literal.
    public static String decodeChars(String s) {
        StringBuilder sb = new StringBuilder();
        int key = (int) keys[1] ^ 0x31511c1b;
        int offset = (int) keys[2] ^ 0x6e25f21a;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            int notCh = ~ch;
            // This decoder has no position XOR, so a given char decodes the same way wherever it
            // appears. It reads only keys[1] and keys[2].
            sb.append((char) IntArithmetic.combine(ch + key + offset, notCh | ~key, key + ch,
                    key + ch + offset + (~key | notCh)));
        }
        return sb.toString();
    }
}
