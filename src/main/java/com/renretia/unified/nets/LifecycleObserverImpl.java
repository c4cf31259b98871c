/*
 * Handles the events of a lifecycle owner it is registered with. Each of the six named events
 * reads DiagnosticsLogger.flushPending into a local and returns, and no state changes here.
 */
package com.renretia.unified.nets;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.renretia.unified.nets.utils.DiagnosticsLogger;

// Reads the diagnostics flag on every lifecycle event
public final class LifecycleObserverImpl implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: {
                // Reading this static field initializes the DiagnosticsLogger class on first
                // access if it is not already initialized.
                Boolean flag = DiagnosticsLogger.flushPending;
                return;
            }
            case ON_START: {
                Boolean flag = DiagnosticsLogger.flushPending;
                return;
            }
            case ON_PAUSE: {
                Boolean flag = DiagnosticsLogger.flushPending;
                return;
            }
            case ON_RESUME: {
                Boolean flag = DiagnosticsLogger.flushPending;
                return;
            }
            case ON_STOP: {
                Boolean flag = DiagnosticsLogger.flushPending;
                return;
            }
            case ON_DESTROY: {
                Boolean flag = DiagnosticsLogger.flushPending;
                return;
            }
            // ON_ANY and any other event return at once.
            default:
                return;
        }
    }
}
