/*
 * A self-rescheduling Handler tick that fills an AccelerometerSampler's sample slots one at a time
 * from its latest reading. The sampler posts the first tick when an event arrives, and each tick
 * posts the next one after delayMs until every slot is filled. The last tick unregisters the
 * sensor and reports the ReadingAggregator's verdict to the callback. The tick reaches the
 * sampler's private state only through its static accessors.
 */
package vkey.android.vos.sensors.probe;

class AccelerometerSampleTask implements Runnable {

    private static int seed = 44;
    private static final byte[] TABLE = {};

    public final AccelerometerSampler sampler;
    public final ResultCallback callback;

    public AccelerometerSampleTask(AccelerometerSampler sampler,
                                   ResultCallback callback) {
        this.sampler = sampler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This guard makes a stray tick harmless once the slots are full: with 100 slots, a tick
        // arriving at index 100 stores nothing.
        if (AccelerometerSampler.getIndex(sampler) < AccelerometerSampler.getSamples(sampler).length) {
            // The stored sample is a copy, so a later write into the same values array cannot
            // change samples already taken.
            AccelerometerSampler.getSamples(sampler)[AccelerometerSampler.getIndex(sampler)] = AccelerometerSampler
                    .copyValuesOf(sampler, AccelerometerSampler.getValues(sampler));
            AccelerometerSampler.nextIndex(sampler);
            // Reposts itself while slots remain; with count 100 this tick runs 100 times in total.
            if (AccelerometerSampler.getIndex(sampler) != AccelerometerSampler.getSamples(sampler).length) {
                AccelerometerSampler.getHandler(sampler).postDelayed(this, AccelerometerSampler.getDelayMs(sampler));
            } else {
                // The listener is unregistered before the verdict goes out, so no more events
                // arrive after the last sample.
                sampler.stop();
                callback.onResult(AccelerometerSampler.getAggregator(sampler).aggregate(
                        AccelerometerSampler.getSamples(sampler), decode(0, 0, 0).intern()));
            }
            // scheduled stays true while a tick is pending, which stops onSensorEvent from posting
            // a second chain. It becomes false only after the last slot is filled.
            AccelerometerSampler.setScheduled(sampler, AccelerometerSampler.getIndex(sampler) != AccelerometerSampler.getSamples(sampler).length);
        }
    }

    // Rebuilds an obfuscated string from the table.
    private static String decode(int indexSeed, int lengthSeed, int valueSeed) {
        int first = valueSeed * 3 + 65;
        int current = indexSeed * 3 + 4;
        int shrink = lengthSeed * 4;
        byte[] table = TABLE;
        byte[] out = new byte[13 - shrink];
        int lastIndex = 12 - shrink;
        int pos = -1;
        build:
        {
            int delta;
            int tableIndex;
            if (table == null) {
                delta = first;
                tableIndex = current;
            } else {
                pos++;
                out[pos] = (byte) first;
                if (pos == lastIndex) {
                    break build;
                }
                delta = table[current];
                tableIndex = current;
                current = first;
            }

            while (true) {
                tableIndex++;
                current = current + -delta + 9;
                pos++;
                out[pos] = (byte) current;
                if (pos == lastIndex) {
                    break;
                }
                delta = table[tableIndex];
            }
        }
        return new String(out, 0);
    }
}
