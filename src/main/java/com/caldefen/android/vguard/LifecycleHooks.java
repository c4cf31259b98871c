/*
 * Static destroy, pause and resume entry points taking a lifecycle hook; every body here is empty,
 * so calls have no effect.
 */
package com.caldefen.android.vguard;

public abstract class LifecycleHooks {
    public static void destroy(VGuardLifecycleHook hook) {
        // no-op
    }

    public static void pause(VGuardLifecycleHook hook) {
        // no-op
    }

    public static void resume(VGuardLifecycleHook hook) {
        // no-op
    }
}
