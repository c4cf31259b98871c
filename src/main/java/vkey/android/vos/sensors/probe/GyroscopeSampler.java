/*
 * A gyroscope probe that gathers a fixed count of readings at fixed intervals. onSensorEvent keeps
 * the newest values and starts one GyroscopeSampleTask chain, and that task copies readings into
 * the slots and asks the ReadingAggregator for a verdict. The static accessors give the task
 * access to the private fields.
 */
package vkey.android.vos.sensors.probe;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;

public class GyroscopeSampler extends SensorProbe {

    /**
     * Milliseconds between sample ticks.
     */
    private final int delayMs;
    /**
     * Holds count slots, each null until it is filled.
     */
    private final float[][] samples;
    private ReadingAggregator aggregator;
    /**
     * Bound to the Looper of the constructing thread, where every tick runs.
     */
    private Handler handler = new Handler();
    private int index;
    /**
     * The latest event array, copied at each tick.
     */
    private float[] values;
    /**
     * Set while a tick chain is pending, so that events start at most one chain.
     */
    private boolean scheduled;

    @Override
    public int getSensorType() {
        return Sensor.TYPE_GYROSCOPE;
    }

    public static int getIndex(GyroscopeSampler sampler) {
        return sampler.index;
    }

    @Override
    public void onSensorEvent(SensorEvent event, ResultCallback callback) {
        this.values = event.values;
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(new GyroscopeSampleTask(this, callback),
                    delayMs);
        }
    }

    public static boolean setScheduled(GyroscopeSampler sampler, boolean scheduled) {
        sampler.scheduled = scheduled;
        return scheduled;
    }

    public static float[] copyValuesOf(GyroscopeSampler sampler, float[] input) {
        return sampler.copyArray(input);
    }

    private float[] copyArray(float[] input) {
        float[] output = new float[input.length];
        System.arraycopy(input, 0, output, 0, input.length);
        return output;
    }

    /**
     * For example, (50, 100) samples 100 times, 50 ms apart.
     */
    public GyroscopeSampler(int delayMs, int count) {
        this.delayMs = delayMs;
        this.samples = new float[count][];
        this.aggregator = new ReadingAggregator();
    }

    public static float[][] getSamples(GyroscopeSampler sampler) {
        return sampler.samples;
    }

    public static float[] getValues(GyroscopeSampler sampler) {
        return sampler.values;
    }

    public static int nextIndex(GyroscopeSampler sampler) {
        // Post-increment: returns the index that was just used, then advances it.
        return sampler.index++;
    }

    public static int getDelayMs(GyroscopeSampler sampler) {
        return sampler.delayMs;
    }

    public static Handler getHandler(GyroscopeSampler sampler) {
        return sampler.handler;
    }

    public static ReadingAggregator getAggregator(GyroscopeSampler sampler) {
        return sampler.aggregator;
    }

}
