/*
 * Records the final verdict for the gyroscope group that SensorChecker starts: secondStatus
 * becomes 1 on a pass and 0 otherwise, and onFailure does nothing, so the field keeps its pending
 * value.
 */
package vkey.android.vos.sensors;

import vkey.android.vos.sensors.probe.ResultCallback;

class SecondProbeCallback implements ResultCallback {

    public final SensorChecker checker;

    @Override
    public void onFailure(Exception e) {
        // ignored
    }

    @Override
    public void onResult(boolean passed) {
        if(passed){
            checker.state.secondStatus = 1;
        }  else {
            checker.state.secondStatus = 0;
        }
    }

    public SecondProbeCallback(SensorChecker checker) {
        this.checker = checker;
    }

}
