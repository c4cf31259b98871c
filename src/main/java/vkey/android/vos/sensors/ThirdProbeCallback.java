/*
 * Records the final verdict for the magnetic field group that SensorChecker starts: thirdStatus
 * becomes 1 on a pass and 0 otherwise, and onFailure does nothing, so the field keeps its pending
 * value.
 */
package vkey.android.vos.sensors;

import vkey.android.vos.sensors.probe.ResultCallback;

class ThirdProbeCallback implements ResultCallback {

    public final SensorChecker checker;

    @Override
    public void onFailure(Exception e) {
        // ignored
    }

    @Override
    public void onResult(boolean passed) {
        if(passed){
            checker.state.thirdStatus = 1;
        } else {
            checker.state.thirdStatus = 0;
        }
    }

    public ThirdProbeCallback(SensorChecker checker) {
        this.checker = checker;
    }


}
