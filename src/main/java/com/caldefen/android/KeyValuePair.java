/*
 * Holds an immutable, serializable name/value pair. The name compares without regard to case,
 * while the value compares exactly and may be null. hashCode lowercases the name with Locale.ROOT,
 * so it agrees with equalsIgnoreCase for ordinary text, and a null value adds 0. toString prints
 * the name alone when the value is null; otherwise it prints the name, then the string returned by
 * decodeChars, then the value.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.IntArithmetic;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public final class KeyValuePair implements KeyValue, Serializable {
    private static final long serialVersionUID = -6437800749411518984L;
    private final String keyName;
    private final String keyValue;

    public KeyValuePair(String keyName, String keyValue) {
        this.keyName = keyName;
        this.keyValue = keyValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof KeyValuePair) {
            KeyValuePair keyValuePair = (KeyValuePair) obj;
            // keyName must not be null. A null name throws NullPointerException here and in
            // hashCode.
            if (this.keyName.equalsIgnoreCase(keyValuePair.keyName) && Objects.equals(this.keyValue, keyValuePair.keyValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Locale.ROOT keeps the hash the same whatever the device locale is.
        return Objects.hashCode(this.keyValue) + this.keyName.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public final String toString() {
        String value = this.keyValue;
        if (value == null) {
            return this.keyName;
        }
        // The builder is presized to the name length plus one plus the value length.
        return new StringBuilder(this.keyName.length() + 1 + value.length()).append(this.keyName).append(decodeChars("")).append(this.keyValue).toString();
    }

    @Override // com.caldefen.android.KeyValue
    public final String getKeyName() {
        return this.keyName;
    }

    @Override // com.caldefen.android.KeyValue
    public final String getKeyValue() {
        return this.keyValue;
    }

    /**
     * Seeds for decodeChars. keys[0], keys[2] and keys[3] are each XORed with a constant to give
     * the offset, key and modulus, and keys[1] is not read.
     */
    private static long[] keys = new long[4];

    static {
        keys[0] = 538163575L;
        keys[1] = 1727961053L;
        keys[2] = 1909535898L;
        keys[3] = 856315828L;
    }

    // Decodes an obfuscated string literal.
    public static String decodeChars(String s) {
        StringBuilder sb = new StringBuilder();
        int key = (int) keys[2] ^ 0x71d1eea0;
        int offset = (int) keys[0] ^ 0x2013b976;
        int modulus = (int) keys[3] ^ 0x330aa84b;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            int notCh = ~ch;
            // Each output char is IntArithmetic.combine of the char-derived terms, XORed with the
            // position taken modulo modulus. The char cast keeps the low 16 bits.
            sb.append((char) (IntArithmetic.combine(ch + key + offset, ~key | notCh, key + ch,
                    key + ch + offset + (~key | notCh)) ^ i % modulus));
        }
        return sb.toString();
    }
}
