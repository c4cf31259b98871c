/*
 * A ConfigEntry whose text form appends a decoded separator and the title after the parent's
 * toString, and that carries its own string decoder. Equality and hashing are inherited, so a
 * ScanEntry and a ConfigEntry with the same display text compare equal.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.IntMixer;

public final class ScanEntry extends ConfigEntry {
    private static long[] keys2 = new long[6];
    static {
        keys2[0] = 2085521548;
        keys2[1] = 7820759;
        keys2[2] = 2096181906;
        keys2[3] = 2139199914;
        keys2[4] = 2114409864;
        keys2[5] = 588848372;
    }

    public ScanEntry(String setting, String key, String ref_key, String title) {
        // Goes through the four-argument parent constructor, so extra is null and enabled is
        // false.
        super(setting, key, ref_key, title);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append(unscrambleTag(""));
        builder.append(getTitle());
        // Interned like the parent's result, so equal texts share one pooled instance.
        return builder.toString().intern();
    }

    // Decodes an obfuscated string.
    public static String unscrambleTag(String s) {
        // key holds the shift-register state; it starts from a key-derived seed and the char cast
        // below keeps it within 16 bits after every step.
        int key = 0x7C4EE4EC ^ (int) keys2[0];
        String decrypted = "";
        long step;
        int notIndex;
        for (int idx = 0x7755D7 ^ (int) keys2[1]; idx < s.length(); idx = idx + ((int) step ^ 0x7E075589) + ((int) step ^ 0x7E075589) + (~((int) step ^ 0x7E075589) | notIndex) + (((int) step ^ 0x7E075589) + idx - (((int) step ^ 0x7E075589) + idx + ((int) step ^ 0x7E075589) + (~((int) step ^ 0x7E075589) | notIndex)))) {
            // Steps the shift register that supplies the key stream.
            int feedback = key >> (0x7755D7 ^ (int) keys2[1]) ^ key >> (0x7CF13290 ^ (int) keys2[2]) ^ key >> (0x7F8199A9 ^ (int) keys2[3]) ^ key >> 5;
            // ORs the shifted state with the masked, shifted feedback, then truncates to a char.
            key = (char) (key >> (0x7E075589 ^ (int) keys2[4]) | (char) (feedback & (0x7E075589 ^ (int) keys2[4])) << (0x23191CFB ^ (int) keys2[5]));
            char c = s.charAt(idx);
            // The output depends on the register state as well as the char, so each result depends
            // on every earlier step and a string must be decoded from its start.
            int sum = c + key;
            int mask = ~c | ~key;
            decrypted += (char) IntMixer.mix(sum, 0x7E075589 ^ (int) keys2[4], mask, sum, (0x7E075589 ^ (int) keys2[4]) + sum + mask);
            step = keys2[4];
            notIndex = ~idx;
        }
        return decrypted;
    }
}
