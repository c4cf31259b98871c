/*
 * Combines the results of every probe in one SensorProbeGroup into the verdict passed to the outer
 * callback, using the counters the group shares with it. All probes started by one startAll call
 * report into the same instance.
 */
package vkey.android.vos.sensors.probe;

class GroupCallback implements ResultCallback {

    public final SensorProbeGroup group;
    public final ResultCallback callback;

    @Override
    public void onFailure(Exception e) {
        // ignored
    }

    @Override
    public void onResult(boolean passed) {
        SensorProbeGroup.incrementCompleted(group);
        if (passed && !SensorProbeGroup.readDone(group)) {
            callback.onResult(true);
        } else if (SensorProbeGroup.readCompleted(group) == SensorProbeGroup.readSuccessCount(group)
                && !SensorProbeGroup.readDone(group)) {
            callback.onResult(passed);
            SensorProbeGroup.setDone(group, true);
        }
    }

    public GroupCallback(SensorProbeGroup group, ResultCallback callback) {
        this.group = group;
        this.callback = callback;
    }

}
