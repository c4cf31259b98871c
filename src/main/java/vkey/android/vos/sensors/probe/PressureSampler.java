/*
 * A pressure probe that keeps only the first component of each event. It records a fixed count of
 * those values, one per delayMs, through a PressureSampleTask chain and hands them to the
 * ReadingAggregator as a flat float array.
 */
package vkey.android.vos.sensors.probe;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Handler;

public class PressureSampler extends SensorProbe {

    private final int delayMs;
    /**
     * A flat array of count values; it starts filled with zeros rather than nulls.
     */
    private final float[] samples;
    private ReadingAggregator aggregator;
    private Handler handler = new Handler();
    private int index;
    /**
     * The newest reading; event.values[0] is read, so the event must carry at least one value.
     */
    private float value;
    private boolean scheduled;

    @Override
    public int getSensorType() {
        return Sensor.TYPE_PRESSURE;
    }

    public static int getIndex(PressureSampler sampler) {
        return sampler.index;
    }

    @Override
    public void onSensorEvent(SensorEvent event, ResultCallback callback) {
        // Readings between ticks only overwrite value; a task is posted only when no chain is
        // pending.
        this.value = event.values[0];
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(new PressureSampleTask(this, callback), delayMs);
        }
    }

    public static boolean setScheduled(PressureSampler sampler, boolean scheduled) {
        sampler.scheduled = scheduled;
        return scheduled;
    }

    /**
     * For example, (50, 100) records 100 values spaced 50 ms apart.
     */
    public PressureSampler(int delayMs, int count) {
        this.delayMs = delayMs;
        this.samples = new float[count];
        this.aggregator = new ReadingAggregator();
    }

    public static float[] getSamples(PressureSampler sampler) {
        return sampler.samples;
    }

    public static float getValue(PressureSampler sampler) {
        return sampler.value;
    }

    public static int nextIndex(PressureSampler sampler) {
        // Post-increment: returns the index before it advances.
        return sampler.index++;
    }

    public static int getDelayMs(PressureSampler sampler) {
        return sampler.delayMs;
    }

    public static Handler getHandler(PressureSampler sampler) {
        return sampler.handler;
    }

    public static ReadingAggregator getAggregator(PressureSampler sampler) {
        return sampler.aggregator;
    }

}
