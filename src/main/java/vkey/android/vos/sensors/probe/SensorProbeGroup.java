/*
 * Holds a set of probes and the counters that GroupCallback uses to merge their results. checkAll
 * must run before startAll, because GroupCallback waits for completedCount to reach the
 * successCount that checkAll computed. The static accessors give GroupCallback access to the
 * private counters.
 */
package vkey.android.vos.sensors.probe;

import android.content.Context;

public class SensorProbeGroup {

    private SensorProbe[] probes;
    /**
     * How many probes were available at the last checkAll; zero for an empty group.
     */
    private int successCount;
    /**
     * Incremented once for each probe result that reaches GroupCallback.
     */
    private int completedCount;
    /**
     * Set after the all-results verdict, so that verdict is sent only once.
     */
    private boolean done;

    public SensorProbeGroup(SensorProbe... probes) {
        this.probes = probes;
    }

    public static int readCompleted(SensorProbeGroup group) {
        return group.completedCount;
    }

    public static int incrementCompleted(SensorProbeGroup group) {
        // Post-increment: returns the count before it rises.
        return group.completedCount++;
    }

    public static boolean readDone(SensorProbeGroup group) {
        return group.done;
    }

    public static boolean setDone(SensorProbeGroup group, boolean done) {
        group.done = done;
        return done;
    }

    public static int readSuccessCount(SensorProbeGroup group) {
        return group.successCount;
    }

    /**
     * The count is reset first, so calling this again recounts instead of adding. Each probe's
     * check blocks in turn.
     */
    public void checkAll(Context context) {
        this.successCount = 0;

        for (SensorProbe probe : probes) {
            if (probe.isAvailable(context)) {
                successCount++;
            }
        }
    }

    public void startAll(Context context, ResultCallback callback) {

        // A single shared callback, so every probe's result updates the same counters.
        GroupCallback groupCallback = new GroupCallback(this, callback);

        for (SensorProbe probe : probes) {
            probe.start(context, groupCallback);
        }
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public boolean isDone() {
        return done;
    }
}
