/*
 * Routes log calls to a VosWrapper obtained from a Context. logInfo and logError pass a fixed
 * level and a decoded subsystem name into log, which formats tag, subsystem and prefix strings and
 * hands them to the wrapper. Nothing is logged until the static instance field holds a Logger2,
 * because log reaches the wrapper only through that field; constructing a Logger2 does not set it.
 */
package com.caldefen.android;

import android.content.Context;

import com.quamera.nofsdk.card.BitMixer;
import com.caldefen.vos.vslogger.LogLevel;

import vkey.android.vos.VosWrapper;

public final class Logger2 {

    /**
     * Must be assigned by the caller before logging has any effect; log checks it for null on each
     * call.
     */
    public static Logger2 instance;

    private static long[] keys = new long[4];
    static {
        keys[0] = 772692612;
        keys[1] = 60901301;
        keys[2] = 1479081836;
        keys[3] = 1084931892;
    }

    private final VosWrapper wrapper;

    public Logger2(Context context) {
        wrapper = VosWrapper.getInstance(context);
    }

    // Decodes an obfuscated string.
    public static String unscrambleLog(String s) {
        String decrypted = "";
        long step;
        int notIndex;
        // Works like the decoder in ConfigEntry with its own constants but without the
        // index-dependent XOR, so a given char decodes the same way wherever it appears.
        for (int i = 0x3A147B5 ^ (int) keys[1]; i < s.length(); i = i + ((int) step ^ 0x5828ff6d) + ((int) step ^ 0x5828ff6d) + (~((int) step ^ 0x5828ff6d) | notIndex) + (((int) step ^ 0x5828ff6d) + i - (((int) step ^ 0x5828ff6d) + i + ((int) step ^ 0x5828ff6d) + (~((int) step ^ 0x5828ff6d) | notIndex)))) {
            char c = s.charAt(i);
            decrypted += (char) BitMixer.mix(c + (0x40AA592E ^ (int) keys[3]) + (0x5828ff6d ^ (int) keys[2]), ~c | ~(0x40AA592E ^ (int) keys[3]), c + (0x40AA592E ^ (int) keys[3]), c + (0x40AA592E ^ (int) keys[3]) + (0x5828FF6D ^ (int) keys[2]) + (~c | ~(0x40AA592E ^ (int) keys[3])));
            step = keys[2];
            notIndex = ~i;
        }
        return decrypted;
    }

    public static void logInfo(String tag, String prefix, String method, boolean debug) {
        // debug chooses between two key-derived short ids; note that method is passed on as
        // messageFmt and prefix and tag swap places in the call.
        log(LogLevel.a, debug ? (short)(0x2E0E5A87 ^ (int) keys[0]) : (short)(0x3A147B5 ^ (int) keys[1]), unscrambleLog(""), prefix, tag, method, new Object[0x3A147B5 ^ (int) keys[1]]);
    }

    public static void logError(String tag, String prefix, String method, boolean debug) {
        log(LogLevel.b, debug ? (short)(0x2E0E5A87 ^ (int) keys[0]) : (short)(0x3A147B5 ^ (int) keys[1]), unscrambleLog(""), prefix, tag, method, new Object[0x3A147B5 ^ (int) keys[1]]);
    }

    public static void log(LogLevel logLevel, short appUniqueId, String subsystemName, String prefix, String tag, String messageFmt, Object... args) {
        try {
            // Does nothing when instance or its wrapper is null.
            if (instance != null && instance.wrapper != null) {
                // Each argument array is sized and indexed by key-derived constants and each
                // pattern comes from unscrambleLog; a pattern needing more arguments than supplied
                // throws inside the try.
                Object[] tagArgs = new Object[0x5828ff6d ^ (int) keys[2]];
                tagArgs[0x3A147B5 ^ (int) keys[1]] = tag;
                String formattedTag = String.format(unscrambleLog(""), tagArgs);
                Object[] subsystemArgs = new Object[0x5828ff6d ^ (int) keys[2]];
                subsystemArgs[0x3A147B5 ^ (int) keys[1]] = subsystemName;
                String formattedSubsystemName = String.format(unscrambleLog(""), subsystemArgs);
                Object[] componentArgs = new Object[0x5828ff6d ^ (int) keys[2]];
                componentArgs[0x3A147B5 ^ (int) keys[1]] = prefix;
                String formattedComponentName = String.format(unscrambleLog(""), componentArgs);
                // The wrapper receives subsystem, component and tag in that order, the reverse of
                // the order they are built in above.
                instance.wrapper.log(logLevel, appUniqueId, formattedSubsystemName, formattedComponentName, formattedTag, messageFmt, args);
            }
        } catch (Exception ex) {
            // Any exception from formatting or from the wrapper is swallowed, so a logging failure
            // never reaches the caller; the message returned here is discarded.
            ex.getMessage();
        }
    }
}
