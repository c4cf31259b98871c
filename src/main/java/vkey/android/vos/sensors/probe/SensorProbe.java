/*
 * The base for one-sensor probes. isAvailable looks the sensor up on a private single-thread
 * executor and blocks until the answer comes. start registers a SensorEventForwarder that feeds
 * events to the subclass's onSensorEvent, and stop unregisters it. Subclasses supply only the
 * sensor type and the event handling. The static accessors let SensorAvailabilityTask set the
 * manager and sensor fields.
 */
package vkey.android.vos.sensors.probe;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class SensorProbe {

    private static int seed = 214;
    private static final byte[] TABLE = {};

    /**
     * One worker thread per probe, used only by isAvailable.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Set by start and used by stop to unregister the same listener.
     */
    private SensorEventListener listener;

    public abstract int getSensorType();

    public abstract void onSensorEvent(SensorEvent event,
            ResultCallback callback);

    private Sensor findSensor(SensorManager manager) {
        return manager.getDefaultSensor(getSensorType());
    }

    public static Sensor getSensor(SensorProbe probe) {
        return probe.sensor;
    }

    public static Sensor setSensor(SensorProbe probe, Sensor sensor) {
        probe.sensor = sensor;
        return sensor;
    }

    public static Sensor lookupSensor(SensorProbe probe, SensorManager manager) {
        return probe.findSensor(manager);
    }

    public static SensorManager getSensorManager(SensorProbe probe) {
        return probe.sensorManager;
    }

    public static SensorManager setSensorManager(SensorProbe probe, SensorManager manager) {
        probe.sensorManager = manager;
        return manager;
    }

    /**
     * Looks the sensor up again instead of reusing the one isAvailable found.
     */
    public void start(Context context, ResultCallback callback) {
        byte[] table = TABLE;
        int first = -table[8];
        int second = first - 1;
        sensorManager = (SensorManager) context.getSystemService(decode(first, second, second).intern());
        sensor = findSensor(sensorManager);
        if (sensor != null) {
            this.listener = new SensorEventForwarder(this, callback);
            // Asks for events about every 5000 microseconds, which is a request for about 200 per
            // second.
            sensorManager.registerListener(listener, sensor, 5000 /* us */);
        } else {
            byte raw = table[8];
            int negated = -raw;
            // When no sensor exists, the caller gets onFailure with a RuntimeException and no
            // events.
            callback.onFailure(new RuntimeException(decode(raw + 1, negated, negated).intern()));
        }
    }

    /**
     * Blocks the calling thread until the lookup finishes. An interrupt or any exception raised by
     * the task yields false.
     */
    public boolean isAvailable(Context context) {
        Callable<Boolean> callable = new SensorAvailabilityTask(this, context);
        Future<Boolean> future = executor.submit(callable);
        boolean result = false;
        try {
            result = future.get();
        } catch (Exception e) {
            // ignored
        }
        return result;
    }

    /**
     * sensorManager must have been set first, by start or by the availability task; the listener
     * is the one from the last start.
     */
    public void stop() {
        sensorManager.unregisterListener(this.listener);
    }

    // Rebuilds an obfuscated string from the table.
    private static String decode(int lengthSeed, int valueSeed, int indexSeed) {
        int length = 9 - lengthSeed * 3;
        int first = 115 - valueSeed * 37;
        byte[] table = TABLE;
        int current = indexSeed * 5 + 4;
        byte[] out = new byte[length];
        build:
        {
            int next;
            int delta;
            int tableIndex;
            if (table == null) {
                next = 0;
                delta = length;
                tableIndex = current;
            } else {
                int pos = 0;
                next = pos + 1;
                out[pos] = (byte) first;
                if (next == length) {
                    break build;
                }
                delta = table[current];
                tableIndex = current;
                current = first;
            }

            while (true) {
                tableIndex++;
                current = current + -delta + 2;
                int pos = next;
                next = pos + 1;
                out[pos] = (byte) current;
                if (next == length) {
                    break;
                }
                delta = table[tableIndex];
            }
        }
        return new String(out, 0);
    }
}
