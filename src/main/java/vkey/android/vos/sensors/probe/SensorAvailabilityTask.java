/*
 * Answers whether a probe's sensor exists, and is meant to run on the probe's own executor. The
 * lookup also stores the SensorManager and Sensor on the probe, so a probe that has been checked
 * already holds them.
 */
package vkey.android.vos.sensors.probe;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;

class SensorAvailabilityTask implements Callable {

    private static int seed = 166;
    private static final byte[] TABLE = {};

    public final SensorProbe probe;
    public final Context context;

    public SensorAvailabilityTask(SensorProbe probe, Context context) {
        this.probe = probe;
        this.context = context;
    }

    public Boolean isSensorPresent() {
        // The service name is rebuilt by decode. The cast assumes the returned service is a
        // SensorManager.
        SensorManager manager = (SensorManager) context.getSystemService(decode(0, 0, 0).intern());
        SensorProbe.setSensorManager(probe, manager);
        Sensor sensor = SensorProbe.lookupSensor(probe, SensorProbe.getSensorManager(probe));
        SensorProbe.setSensor(probe, sensor);
        // The answer is true only when a default sensor of the probe's type was found.
        return SensorProbe.getSensor(probe) != null;
    }

    // Rebuilds an obfuscated string from the table.
    private static String decode(int indexSeed, int valueSeed, int lengthSeed) {
        int current = 115 - valueSeed * 4;
        byte[] table = TABLE;
        int tableIndex = 4 - indexSeed * 3;
        int length = lengthSeed * 3 + 6;
        byte[] out = new byte[length];
        int pos;
        if (table == null) {
            int nextIndex = tableIndex;
            nextIndex++;
            current = length + -tableIndex - 2;
            tableIndex = nextIndex;
            pos = 0;
        } else {
            pos = 0;
        }

        while (true) {
            out[pos] = (byte) current;
            if (++pos == length) {
                return new String(out, 0);
            }
            byte delta = table[tableIndex];
            tableIndex++;
            current = current + -delta - 2;
        }
    }

    @Override
    public Object call() {
        return isSensorPresent();
    }
}
