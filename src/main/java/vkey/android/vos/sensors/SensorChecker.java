/*
 * Runs one sensor check pass and writes its outcome into a shared SensorCheckState. It first asks
 * the PackageManager about three system features. If none is present, it sets featuresMissing and
 * stops. Otherwise it builds an accelerometer, a gyroscope and a magnetic field sampler, each in a
 * group of its own. It marks each group -2 when its sensor is unavailable, or -1 when the group is
 * started, and the matching callback later replaces -1 with 1 or 0. run() returns without waiting
 * for any result. The samplers' Handlers bind to the thread that runs run(), so that thread needs
 * a Looper.
 */
package vkey.android.vos.sensors;

import android.content.pm.PackageManager;

import vkey.android.vos.sensors.probe.AccelerometerSampler;
import vkey.android.vos.sensors.probe.GyroscopeSampler;
import vkey.android.vos.sensors.probe.MagneticFieldSampler;
import vkey.android.vos.sensors.probe.SensorProbeGroup;

class SensorChecker implements Runnable {

    private static int seed = 202;
    private static final byte[] TABLE = {};

    public final SensorCheckState state;

    public SensorChecker(SensorCheckState state) {
        this.state = state;
    }

    @Override
    public void run() {

        PackageManager pm = SensorCheckState.getContext(state).getPackageManager();

        byte[] table = TABLE;
        // The three feature names are rebuilt at run time by decode; the arguments pick the start
        // value, the length and the table offset for each name.
        boolean hasFirstFeature = pm.hasSystemFeature(decode(table[29], table[7], table[101]).intern());

        byte secondArg = table[29];
        boolean hasSecondFeature = pm.hasSystemFeature(decode(secondArg, -table[100], secondArg).intern());

        byte thirdArg = table[29];
        boolean hasThirdFeature = pm.hasSystemFeature(decode(thirdArg, thirdArg, table[9]).intern());

        // none of the three features is present: nothing to probe
        if (!hasFirstFeature && !hasSecondFeature && !hasThirdFeature) {
            state.featuresMissing = true;
            return;
        }
        state.featuresMissing = false;
        // Each sampler takes 100 readings spaced 50 ms apart, which is at least about 5 seconds of
        // sampling after the first sensor event.
        AccelerometerSampler accelerometerSampler = new AccelerometerSampler(50, 100);
        GyroscopeSampler gyroscopeSampler = new GyroscopeSampler(50, 100);
        MagneticFieldSampler magneticFieldSampler = new MagneticFieldSampler(50, 100);

        SensorProbeGroup firstGroup = new SensorProbeGroup(accelerometerSampler);
        firstGroup.checkAll(SensorCheckState.getContext(state));
        // A nonzero count means the sensor was found. The status is set to -1 before startAll so a
        // reader can tell "started, no verdict yet" apart from -2, "sensor absent".
        if (firstGroup.getSuccessCount() != 0) {
            state.firstStatus = -1;
            firstGroup.startAll(SensorCheckState.getContext(state), new FirstProbeCallback(this));
        } else {
            state.firstStatus = -2;
        }

        SensorProbeGroup secondGroup = new SensorProbeGroup(gyroscopeSampler);
        secondGroup.checkAll(SensorCheckState.getContext(state));
        if (secondGroup.getSuccessCount() != 0) {
            state.secondStatus = -1;
            secondGroup.startAll(SensorCheckState.getContext(state), new SecondProbeCallback(this));
        } else {
            state.secondStatus = -2;
        }

        SensorProbeGroup thirdGroup = new SensorProbeGroup(magneticFieldSampler);
        thirdGroup.checkAll(SensorCheckState.getContext(state));
        if (thirdGroup.getSuccessCount() != 0) {
            state.thirdStatus = -1;
            thirdGroup.startAll(SensorCheckState.getContext(state), new ThirdProbeCallback(this));
        } else {
            state.thirdStatus = -2;
        }
    }

    // Rebuilds an obfuscated string from the table.
    private static String decode(int valueSeed, int lengthSeed, int indexSeed) {
        int extraLength = lengthSeed * 2;
        byte[] table = TABLE;
        int current = 97 - valueSeed * 2;
        int tableIndex = 70 - indexSeed * 6;
        byte[] out = new byte[extraLength + 31];
        int lastIndex = extraLength + 30;
        build:
        {
            int delta;
            int next;
            if (table == null) {
                delta = lastIndex;
                next = 0;
            } else {
                int pos = 0;
                out[pos] = (byte) current;
                next = pos + 1;
                if (pos == lastIndex) {
                    break build;
                }
                delta = table[tableIndex];
            }

            while (true) {
                current += -delta;
                tableIndex++;
                int pos = next;
                out[pos] = (byte) current;
                next = pos + 1;
                if (pos == lastIndex) {
                    break;
                }
                delta = table[tableIndex];
            }
        }
        return new String(out, 0);
    }
}
