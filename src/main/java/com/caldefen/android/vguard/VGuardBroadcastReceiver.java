/*
 * Names the actions and extras of the guard's broadcasts. The receiver acts only on the finish
 * action; every other action is ignored here.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base receiver of the guard's broadcasts. The guard's own part: on "vkey.android.vguard.Finish"
 * it closes the activity it was given (if any).
 */
public class VGuardBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_FINISH = "vkey.android.vguard.Finish";
    public static final String ACTION_SCAN_COMPLETE = "vkey.android.vguard.SCAN_COMPLETE";
    /**
     * VOS_READY is sent after the engine starts and carries FIRMWARE_RETURN_CODE as its extra.
     */
    public static final String VOS_READY = "vkey.android.vguard.VOS_READY";
    public static final String SCAN_COMPLETE_RESULT = "vkey.android.vguard.SCAN_COMPLETE_RESULT";
    public static final String FIRMWARE_RETURN_CODE = "vkey.android.vguard.FIRMWARE_RETURN_CODE";

    /**
     * May be null; then the receiver does nothing on any broadcast.
     */
    private final Activity activity;

    public VGuardBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The activity is checked first, so a receiver built without one ignores even the finish
        // action.
        if (activity != null && ACTION_FINISH.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
