package com.caldefen.android.vguard;

/** Lifecycle events the app forwards to the guard. */
public interface VGuardLifecycleHook {
    void onResume();

    void onPause();

    void onDestroy();

    void onResume(AppInBackgroundFinder appInBackgroundFinder);

    void onPause(AppInBackgroundFinder appInBackgroundFinder);
}
