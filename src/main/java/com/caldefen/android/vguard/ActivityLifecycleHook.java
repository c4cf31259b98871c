package com.caldefen.android.vguard;

/** The hook for apps with several activities: the same behaviour as SingleActivityLifecycleHook. */
public class ActivityLifecycleHook extends SingleActivityLifecycleHook {
    public ActivityLifecycleHook(VGuard guard) {
        super(guard);
    }
}
