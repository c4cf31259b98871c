/*
 * A self-rescheduling Handler tick that stores a PressureSampler's latest single value into the
 * next slot every delayMs. When the last slot is filled, it unregisters the sensor and hands the
 * ReadingAggregator's verdict to the callback. The first tick is posted by the sampler on an
 * event, and later ticks are reposted here.
 */
package vkey.android.vos.sensors.probe;

class PressureSampleTask implements Runnable {

    private static int seed = 11;
    private static final byte[] TABLE = {};

    public final PressureSampler sampler;
    public final ResultCallback callback;

    public PressureSampleTask(PressureSampler sampler, ResultCallback callback) {
        this.sampler = sampler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Once the slots are full, a late tick does nothing.
        if (PressureSampler.getIndex(sampler) < PressureSampler.getSamples(sampler).length) {
            // The float is stored by value, so no copy is needed, unlike the array-based samplers.
            PressureSampler.getSamples(sampler)[PressureSampler.getIndex(sampler)] = PressureSampler.getValue(sampler);
            PressureSampler.nextIndex(sampler);
            if (PressureSampler.getIndex(sampler) != PressureSampler.getSamples(sampler).length) {
                PressureSampler.getHandler(sampler).postDelayed(this, PressureSampler.getDelayMs(sampler));
            } else {
                // Unregistering comes before the verdict is reported.
                sampler.stop();
                callback.onResult(PressureSampler.getAggregator(sampler).aggregate(
                        PressureSampler.getSamples(sampler), decode(0, 0, 0).intern()));
            }
            // scheduled stays true until the final slot is filled, which blocks a second chain
            // from starting.
            PressureSampler.setScheduled(sampler, PressureSampler.getIndex(sampler) != PressureSampler.getSamples(sampler).length);
        }
    }

    // Rebuilds an obfuscated string from the table.
    private static String decode(int indexSeed, int lengthSeed, int valueSeed) {
        int current = 66 - valueSeed * 3;
        int tableIndex = indexSeed * 4 + 4;
        byte[] table = TABLE;
        int shrink = lengthSeed * 4;
        byte[] out = new byte[9 - shrink];
        int lastIndex = 8 - shrink;
        build:
        {
            int delta;
            int pos;
            if (table == null) {
                delta = current;
                pos = 0;
                current = lastIndex;
            } else {
                pos = 0;
                out[pos] = (byte) current;
                if (pos == lastIndex) {
                    break build;
                }
                pos++;
                delta = table[tableIndex];
            }

            while (true) {
                current = current + -delta + 8;
                tableIndex++;
                out[pos] = (byte) current;
                if (pos == lastIndex) {
                    break;
                }
                pos++;
                delta = table[tableIndex];
            }
        }
        return new String(out, 0);
    }
}
