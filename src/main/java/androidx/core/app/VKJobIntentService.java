/*
 * Subclasses JobIntentService so that dequeuing and unbinding survive exceptions: a
 * SecurityException while taking the next work item, or any exception from unbinding, is written
 * to the logs instead of being thrown. On API 26 and above it also swaps the job engine for a
 * SafeJobServiceEngineImpl.
 */
package androidx.core.app;

import android.content.Intent;
import android.os.Build;

import com.caldefen.android.EventLog;
import com.caldefen.android.TraceConfig;
import com.caldefen.android.TraceLog;

public abstract class VKJobIntentService extends JobIntentService {
    private final String CLASS_NAME = "VKJobIntentService";

    // A SecurityException while dequeuing is logged and treated as no pending work.
    @Override
    public JobIntentService.GenericWorkItem dequeueWork() {
        JobIntentService.GenericWorkItem work = null;

        try {
            work = super.dequeueWork();
        } catch (SecurityException se) {
            // The message always goes to EventLog, but TraceLog is written only when a TraceConfig
            // instance exists.
            EventLog.log("Misc", "VKJobIntentService", "VKJobIntentService" + se.getMessage(), false);
            if (TraceConfig.instance != null) {
                TraceLog.write(null, "VKJobIntentService " + se.getMessage(), false);
            }
        }

        return work;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs after super.onCreate, so it overwrites the engine the superclass set; below
        // API 26 the field is cleared to null.
        this.mJobImpl = Build.VERSION.SDK_INT >= 26 ? new SafeJobServiceEngineImpl(this) : null;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        try {

            if (TraceConfig.instance != null) {
                TraceLog.write(null, "onUnbinding VKJobIntentService ", false);
            }
            return super.onUnbind(intent);

        } catch (Exception e) {
            if (TraceConfig.instance != null) {
                TraceLog.write(null, "onUnbinding VKJobIntentService error " + e.getMessage(), false);
            }

        }

        // Reached only when super.onUnbind threw, so false is returned in that case.
        return false;
    }
}
