/*
 * A self-rescheduling Handler tick that fills a GyroscopeSampler's slots, one copied reading per
 * delayMs, until all are full. It then unregisters the sensor and passes the ReadingAggregator's
 * verdict to the callback. The sampler posts the first tick on an event, and later ticks are
 * reposted here.
 */
package vkey.android.vos.sensors.probe;

class GyroscopeSampleTask implements Runnable {

    private static int seed = 134;
    private static final byte[] TABLE = {};

    public final GyroscopeSampler sampler;
    public final ResultCallback callback;

    public GyroscopeSampleTask(GyroscopeSampler sampler,
                               ResultCallback callback) {
        this.sampler = sampler;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Once the slots are full, a late tick stores nothing and posts nothing.
        if (GyroscopeSampler.getIndex(sampler) < GyroscopeSampler.getSamples(sampler).length) {
            // The sample is copied so that later writes into the shared values array leave earlier
            // samples intact.
            GyroscopeSampler.getSamples(sampler)[GyroscopeSampler.getIndex(sampler)] = GyroscopeSampler
                    .copyValuesOf(sampler, GyroscopeSampler.getValues(sampler));
            GyroscopeSampler.nextIndex(sampler);
            if (GyroscopeSampler.getIndex(sampler) != GyroscopeSampler.getSamples(sampler).length) {
                GyroscopeSampler.getHandler(sampler).postDelayed(this, GyroscopeSampler.getDelayMs(sampler));
            } else {
                // Unregistering comes before the verdict, so no events arrive after sampling ends.
                sampler.stop();
                callback.onResult(GyroscopeSampler.getAggregator(sampler).aggregate(
                        GyroscopeSampler.getSamples(sampler), decode(0, 0, 0).intern()));
            }
            // Clearing scheduled only after the last slot means onSensorEvent cannot start a
            // parallel chain while ticks are still pending.
            GyroscopeSampler.setScheduled(sampler, GyroscopeSampler.getIndex(sampler) != GyroscopeSampler.getSamples(sampler).length);
        }
    }

    // Rebuilds an obfuscated string from the table.
    private static String decode(int indexSeed, int lengthSeed, int valueSeed) {
        int current = valueSeed * 4 + 71;
        byte[] table = TABLE;
        int tableIndex = 3 - indexSeed * 2;
        int shrink = lengthSeed * 2;
        byte[] out = new byte[9 - shrink];
        int lastIndex = 8 - shrink;
        int pos;
        if (table == null) {
            current = tableIndex + -current + 17;
            pos = 0;
        } else {
            pos = 0;
        }

        while (true) {
            tableIndex++;
            out[pos] = (byte) current;
            int next = pos + 1;
            if (pos == lastIndex) {
                return new String(out, 0);
            }
            current = current + -table[tableIndex] + 17;
            pos = next;
        }
    }
}
