/*
 * Passes each SensorManager event to its probe's onSensorEvent together with the callback given to
 * start, so that one probe/callback pair stays attached to one registration. Accuracy changes are
 * ignored.
 */
package vkey.android.vos.sensors.probe;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class SensorEventForwarder implements SensorEventListener {

    public final SensorProbe probe;
    public final ResultCallback callback;

    public SensorEventForwarder(SensorProbe probe, ResultCallback callback) {
        this.probe = probe;
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        probe.onSensorEvent(event, callback);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // ignored
    }

}
