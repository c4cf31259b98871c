/*
 * Queues named housekeeping jobs in a static map and drains them on a background AsyncTask, then
 * calls the callback on the main thread. register and the drain loop lock the same class monitor,
 * so jobs registered during a run are picked up by that run.
 */
package com.quamera.nofsdk.card;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public final class HousekeepRunner {
    /**
     * Keyed by task name, so registering a name again replaces a job not yet run; HashMap order
     * means jobs run in no fixed order.
     */
    public static HashMap pending = new HashMap();
    public static AsyncTask housekeepTask = null;

    public static synchronized void register(String taskName, HousekeepTask task) {
        pending.put(taskName, task);
    }

    public static synchronized void housekeep(final HousekeepCallback callback) {
        Logger2.logDebug("com.quamera.nofsdk.o.a0", "performHousekeep()");
        // While a run is active this call starts nothing, and its callback never gets onDone.
        AsyncTask runningTask = housekeepTask;
        // Only start a new run when no earlier run is still in progress
        if (runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED) {
            housekeepTask = new AsyncTask() {
                @Override
                public Object doInBackground(Object... params) {
                    // Drain the registered tasks one by one until none are left
                    while (true) {
                        HousekeepTask housekeepTask;
                        synchronized (HousekeepRunner.class) {
                            if (HousekeepRunner.pending.isEmpty()) {
                                break;
                            }
                            String taskName = (String) ((Map.Entry) HousekeepRunner.pending.entrySet().iterator().next()).getKey();
                            // The job is removed under the lock but run outside it, so register is
                            // not blocked while a job runs.
                            housekeepTask = (HousekeepTask) HousekeepRunner.pending.remove(taskName);
                        }
                        if (housekeepTask != null) {
                            housekeepTask.run();
                        }
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Object obj) {
                    callback.onDone();
                }
            };
            housekeepTask.execute();
        }
    }

    public interface HousekeepCallback {
        void onDone();
    }
}
