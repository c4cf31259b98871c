package com.caldefen.android.vguard;

/** Tells a lifecycle hook whether the whole app (not just one activity) went to the background. */
public interface AppInBackgroundFinder {
    boolean isAppInBackground();
}
