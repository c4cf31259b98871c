/*
 * Static logging front end over android.util.Log that stays silent until enabled is set to true.
 * Each method prefixes the tag with NOF_SDK, writes at its level, then calls onLogEvent on every
 * listener that is still reachable, once per message logged.
 */
package com.quamera.nofsdk.card;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class Logger2 {

    /**
     * Defaults to false, so nothing is written and no listener is notified until a caller turns it
     * on.
     */
    public static boolean enabled = false;
    /**
     * Weak references let listeners be garbage collected; null or cleared entries are skipped on
     * each call but stay in the list.
     */
    public static ArrayList<WeakReference<LogListener>> listeners = new ArrayList<WeakReference<LogListener>>();

    public static void logException(String tag, Exception ex) {
        tag = "NOF_SDK " + tag;

        if (enabled) {
            // The exception's message becomes the log text, and its stack trace is attached.
            Log.e(tag, ex.getMessage(), ex);

            for (WeakReference<LogListener> wr : listeners) {
                if (wr == null || wr.get() == null)
                    continue;
                wr.get().onLogEvent();
            }
        }
    }

    public static void logError(String tag, String error) {
        tag = "NOF_SDK " + tag;

        if (enabled) {
            Log.e(tag, error);

            for (WeakReference<LogListener> wr : listeners) {
                if (wr == null || wr.get() == null)
                    continue;
                wr.get().onLogEvent();
            }
        }
    }

    public static void logWarning(String tag, String warning) {
        tag = "NOF_SDK " + tag;
        if (enabled) {
            Log.w(tag, warning);

            for (WeakReference<LogListener> wr : listeners) {
                if (wr == null || wr.get() == null)
                    continue;
                wr.get().onLogEvent();
            }
        }
    }

    public static void logErrorWithCause(String tag, String error, Exception cause) {
        tag = "NOF_SDK " + tag;
        if (enabled) {
            Log.e(tag, error, cause);

            for (WeakReference<LogListener> wr : listeners) {
                if (wr == null || wr.get() == null)
                    continue;
                wr.get().onLogEvent();
            }
        }
    }

    public static void logDebug(String tag, String debugString) {

        if (enabled) {
            Log.d("NOF_SDK " + tag, debugString);

            for (WeakReference<LogListener> wr : listeners) {
                if (wr == null || wr.get() == null)
                    continue;
                wr.get().onLogEvent();
            }
        }
    }

    /**
     * Learns only that a message was logged, with none of its content.
     */
    public interface LogListener {
        void onLogEvent();
    }

}
