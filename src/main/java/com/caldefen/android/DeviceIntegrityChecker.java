/*
 * Decides whether the device counts as compromised by combining three probes: an integer read from
 * Settings.Global, the same read gated on the SDK level, and the first output line of a command
 * run through Runtime.exec. Each probe, and isCompromised itself, turns its chosen branch into a
 * boolean by XORing one entry of the static keys array with a fixed constant and testing bit 0.
 * Every result therefore depends on the values loaded in the static block. decrypt rebuilds each
 * setting name, command and compared string, reading keys on every call.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.quamera.nofsdk.card.IntCombiner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceIntegrityChecker {
    private static final String EMPTY = "";
    /**
     * Filled once by the static initializer. Every loop start, stride, modulus and true/false
     * outcome in this class is derived from these five entries, so changing any value alters both
     * decrypt output and the probe results.
     */
    private static long[] keys = new long[5];

    public static String decrypt(String text) {
        StringBuilder string = new StringBuilder();
        long step;
        int inverted;
        // The update simplifies algebraically: the (~a | inverted) terms cancel, leaving i + a,
        // where a = (int) keys[0] ^ 0x3846f989. The stride therefore depends only on keys[0], and
        // the start index comes from keys[1].
        for (int i = (int) DeviceIntegrityChecker.keys[1] ^ 0x30c01598; i < text.length(); i = i + ((int) step ^ 0x3846f989)
                + ((int) step ^ 0x3846f989) + (~((int) step ^ 0x3846f989) | inverted) + (((int) step ^ 0x3846f989) + i
                - (((int) step ^ 0x3846f989) + i + ((int) step ^ 0x3846f989) + (~((int) step ^ 0x3846f989) | inverted)))) {
            char c = text.charAt(i);
            long[] keys = DeviceIntegrityChecker.keys;
            long key3 = keys[3];
            long key0 = keys[0];
            int notChar = ~c;
            // Each output char is IntCombiner.combine over four terms built from the input char,
            // keys[3] and keys[0]. The result is then XORed with i modulo a keys[4]-derived value,
            // and the (char) cast keeps only the low 16 bits.
            string.append((char) (IntCombiner.combine(c + ((int) key3 ^ 0x7080d91e) + ((int) key0 ^ 0x3846f989),
                    ~((int) key3 ^ 0x7080d91e) | notChar, ((int) key3 ^ 0x7080d91e) + c,
                    ((int) key3 ^ 0x7080d91e) + c + ((int) key0 ^ 0x3846f989) + (~((int) key3 ^ 0x7080d91e) | notChar))
                    ^ i % ((int) keys[4] ^ 0x4d647809)));
            // step and inverted are assigned at the end of the body because the for-update reads
            // them, so the first update runs only after one character has been appended.
            step = DeviceIntegrityChecker.keys[0];
            inverted = ~i;
        }
        return string.toString();
    }

    private static boolean isAdbEnabled(Context context) {
        int setting = -1;
        try {
            // Any exception, such as a missing setting (SettingNotFoundException) or a null
            // context, leaves setting at -1, so the else branch is taken.
            setting = Settings.Global.getInt(context.getContentResolver(), decrypt(""));
            new StringBuilder(decrypt(""));
        } catch (Exception e) {
        }
        int value;
        int expected;
        // Only a positive setting selects the keys[0]/944175497 pair. With the static values,
        // 944175496 ^ 944175497 = 1, so the method returns true, while 817894808 ^ 817894808 = 0
        // returns false.
        if (setting > 0) {
            value = (int) keys[0];
            expected = 944175497;
        } else {
            value = (int) keys[1];
            expected = 817894808;
        }
        return ((value ^ expected) & 1) != 0;
    }

    private static boolean isAdbEnabledSafe(Context context) {
        int setting = -1;
        try {
            // The read happens only when SDK_INT reaches a threshold derived from keys[2]. Below
            // it, setting stays -1 and the false branch is chosen.
            if (Build.VERSION.SDK_INT >= ((int) keys[2] ^ 0x53b700bd)) {
                setting = Settings.Global.getInt(context.getContentResolver(), decrypt(""));
                new StringBuilder(decrypt(""));
            }
        } catch (Exception e) {
        }
        int value;
        int expected;
        if (setting > 0) {
            value = (int) keys[0];
            expected = 944175497;
        } else {
            value = (int) keys[1];
            expected = 817894808;
        }
        return ((value ^ expected) & 1) != 0;
    }

    public final boolean isCompromised(Context context) {
        int expected = 817894808;
        long key;
        int value;
        try {
            // Short-circuit evaluation stops at the first probe that reports true, so the command
            // probe runs only when both settings probes return false.
            if (isAdbEnabled(context) || isAdbEnabledSafe(context) || isSuBinaryPresent()) {
                value = (int) keys[0];
                expected = 944175497;
            } else {
                key = keys[1];
                value = (int) key;
            }
        } catch (Exception e) {
            e.getMessage();
            key = keys[1];
            value = (int) key;
        }
        return ((value ^ expected) & 1) != 0;
    }

    private static boolean isSuBinaryPresent() {
        String command = decrypt("");
        Process process;
        try {
            // If the command cannot be started, the method returns the same keys[1] expression it
            // uses as its final fallback.
            process = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            return (((int) keys[1] ^ 0x30c01598) & 1) != 0;
        }
        int result = -1;
        try {
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            try {
                BufferedReader in = new BufferedReader(reader);
                try {
                    // Only the first output line is compared. result becomes a keys-derived value
                    // when that line equals either decrypted string, and otherwise stays -1.
                    String line = in.readLine();
                    if (line != null) {
                        if (line.equals(decrypt(""))) {
                            result = (int) keys[0] ^ 0x3846f989;
                        } else if (line.equals(decrypt(""))) {
                            result = (int) keys[1] ^ 0x30c01598;
                        }
                    }
                    new StringBuilder(decrypt(""));
                } catch (Throwable th) {
                    try {
                        in.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
                in.close();
            } catch (Throwable th3) {
                try {
                    reader.close();
                } catch (Throwable th4) {
                    th3.addSuppressed(th4);
                }
                throw th3;
            }
            reader.close();
        } catch (Exception e2) {
            // the output could not be read; keep whatever result was found
        } finally {
            // destroy runs on every path once the process has started, so the child is terminated
            // whether or not its output was read.
            process.destroy();
        }
        // A positive result picks the keys[0] expression. A result of -1 (no match or a read
        // failure), or any non-positive match value, falls through to the keys[1] expression.
        if (result > 0) {
            return (((int) keys[0] ^ 0x3846f989) & 1) != 0;
        }
        return (((int) keys[1] ^ 0x30c01598) & 1) != 0;
    }

    static {
        // These values are paired with the XOR constants used across the class, so each (int) key
        // ^ constant expression depends on them exactly.
        keys[0] = 944175496L;
        keys[1] = 817894808L;
        keys[2] = 1404502179L;
        keys[3] = 1887483941L;
        keys[4] = 1298434038L;
    }
}
