// STAND-IN for the in-app feedback SDK (survey prompts; its service and binary are not on this
// machine). Own code, called members only. Initialized at the app's start (MainApplication), it
// evaluates the projects it holds against the user properties set; "Error" before that.
package com.pririmex.digital;

import android.util.Log;

/** The SDK's log: a = error, c = debug. */
public final class c_2 {
    private static final String TAG = "Pririmex";

    private c_2() {
    }

    public static void a(String message) {
        Log.e(TAG, message);
    }

    public static void c(String message) {
        Log.d(TAG, message);
    }
}
