/*
 * Wraps a Runnable together with a thread name. When run, it swallows OutOfMemoryError, so that
 * failure ends the task quietly; any other throwable still propagates. TaskExecutor reads
 * threadName to label the threads it creates in debug mode.
 */
package com.caldefen.android;

import com.quamera.nofsdk.card.IntArithmetic;

public final class SafeRunnable implements Runnable {
    public String threadName;
    private final Runnable task;

    public SafeRunnable(String str, Runnable runnable) {
        // The decoded default is replaced by str straight after the task is stored.
        this.threadName = decodeChars("");
        this.task = runnable;
        this.threadName = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.task.run();
        } catch (OutOfMemoryError unused) {
        }
    }

    private static long[] keys = new long[4];

    static {
        keys[0] = 2000632884L;
        keys[1] = 1596428504L;
        keys[2] = 1333900883L;
        keys[3] = 993861461L;
    }

    /**
     * This constructor always ends in throw null, a NullPointerException, so it can never produce
     * an instance.
     */
    private SafeRunnable() {
        threadName = decodeChars("");
        throw null;
    }

    // Decodes an obfuscated string literal.
    public static String decodeChars(String s) {
        StringBuilder sb = new StringBuilder();
        // Only keys[1], keys[2] and keys[3] feed the decoder; keys[0] is not read.
        int key = (int) keys[1] ^ 0x5f272891;
        int offset = (int) keys[2] ^ 0x4f81b652;
        int modulus = (int) keys[3] ^ 0x3b3de0aa;
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            int notCh = ~ch;
            sb.append((char) (IntArithmetic.combine(ch + key + offset, ~key | notCh, key + ch,
                    key + ch + offset + (~key | notCh)) ^ i % modulus));
        }
        return sb.toString();
    }
}
