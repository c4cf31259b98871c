/*
 * Runnable that defers a SecurityChecker.runPreCheck call with a stored target, timestamp and
 * listener, with taskType choosing the overload.
 */
package app.background;

import android.content.Context;

import com.quamera.nofsdk.card.PreCheckListener;
import com.quamera.nofsdk.card.SecurityChecker;
import com.quamera.nofsdk.request.SyncBase;

public final class NetsSyncTask implements Runnable {

    public final Object target;
    public final long timestamp;
    public final PreCheckListener callback;
    public final int taskType;

    public NetsSyncTask(Object checkTarget, long syncRequestTime, PreCheckListener listener, int taskType) {
        this.taskType = taskType;
        this.target = checkTarget;
        this.timestamp = syncRequestTime;
        this.callback = listener;
    }

    @Override
    public final void run() {
        // For type 0 target must be a Context, and for every other type a SyncBase; otherwise the
        // cast throws ClassCastException when the task runs, not when it is built.
        switch (taskType) {
            case 0:
            {
                SecurityChecker.runPreCheck((Context)target, timestamp, callback);
                break;
            }
            default:
            {
                SecurityChecker.runPreCheck((SyncBase) target, timestamp, callback);
                break;
            }
        }
    }
}
