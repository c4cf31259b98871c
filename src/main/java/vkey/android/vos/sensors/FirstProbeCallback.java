/*
 * Records the final pass or fail verdict for the accelerometer group that SensorChecker starts:
 * firstStatus becomes 1 on a pass and 0 otherwise, and onFailure does nothing, so the field keeps
 * its pending value.
 */
package vkey.android.vos.sensors;

import vkey.android.vos.sensors.probe.ResultCallback;

class FirstProbeCallback implements ResultCallback {

    public final SensorChecker checker;

    @Override
    public void onFailure(Exception e) {
        // ignored
    }

    @Override
    public void onResult(boolean passed) {

        if (passed) {
            checker.state.firstStatus = 1;
        }  else {
            checker.state.firstStatus = 0;
        }
    }

    public FirstProbeCallback(SensorChecker checker) {
        this.checker = checker;
    }

}
