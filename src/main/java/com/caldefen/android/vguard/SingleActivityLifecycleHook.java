/*
 * Lifecycle hook that holds its VGuard weakly and, on resume, requests a scan and then signatures
 * only when VOS has started. Pause and destroy are passed to LifecycleHooks, and the overloads
 * taking an AppInBackgroundFinder ignore it and delegate to the plain variants.
 */
package com.caldefen.android.vguard;

import java.lang.ref.WeakReference;

@Deprecated
public class SingleActivityLifecycleHook implements VGuardLifecycleHook {

    private static long[] constants = new long[4];

    /**
     * Weak so this hook does not keep the VGuard alive; get() may return null once it is
     * collected.
     */
    private final WeakReference<VGuard> guardRef;

    static {
        constants[0] = 1604350116L;
        constants[1] = 916684361L;
        constants[2] = 895410897L;
        constants[3] = 1903979352L;
    }

    public SingleActivityLifecycleHook(VGuard guard) {
        guardRef = new WeakReference<>(guard);
    }

    @Override
    public final void onDestroy() {
        LifecycleHooks.destroy(this);
    }

    @Override
    public final void onPause() {
        LifecycleHooks.pause(this);
    }

    @Override
    public void onResume(AppInBackgroundFinder appInBackgroundFinder) {
        onResume();
    }

    @Override
    public void onPause(AppInBackgroundFinder appInBackgroundFinder) {
        onPause();
    }

    @Override
    public void onResume() {
        VGuard guard = guardRef.get();
        // The VGuard has already been collected, so resume does nothing.
        if (guard == null) {
            return;
        }

        if (guard.getIsVosStarted()) {
            guard.requestScan();
            guard.getSignatureFromWebService();
        }

    }
}
