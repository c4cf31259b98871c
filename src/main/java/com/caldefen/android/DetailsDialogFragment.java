/*
 * Forwards a tagged log message to AppState.logSink, dropping it silently when the sink has not
 * been set or the tag or message is null.
 */
package com.caldefen.android;

public final class DetailsDialogFragment {

    private static long[] keys = new long[3];
    static {
        keys[0] = 1461298025;
        keys[1] = 685110925;
        keys[2] = 549505635;
    }

    public static void log(String tag, String msg, boolean init) {
        LogSink logSink = AppState.logSink;
        if (logSink != null && tag != null && msg != null)
            logSink.log(tag, msg, init);
    }

}
