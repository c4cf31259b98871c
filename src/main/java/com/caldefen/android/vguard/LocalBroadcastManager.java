/*
 * Wraps the androidx local broadcast manager in one process-wide instance, so the guard's
 * broadcasts stay inside the app's process. Each method passes straight through to the delegate.
 */
package com.caldefen.android.vguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** The guard's in-process broadcasts (vkey.android.vguard.*), over androidx LocalBroadcastManager. */
public final class LocalBroadcastManager {
    /**
     * Created on the first getInstance call and never replaced, so contexts passed in later calls
     * are ignored.
     */
    private static LocalBroadcastManager instance;
    private final androidx.localbroadcastmanager.content.LocalBroadcastManager delegate;

    private LocalBroadcastManager(Context context) {
        delegate = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, so the singleton holds no activity.
            instance = new LocalBroadcastManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        delegate.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        // A null receiver is skipped instead of being passed on.
        if (receiver != null) {
            delegate.unregisterReceiver(receiver);
        }
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns true when at least one registered receiver matched the intent.
        return delegate.sendBroadcast(intent);
    }
}
