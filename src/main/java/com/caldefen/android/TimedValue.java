/*
 * Mutable holder pairing a value with a timestamp taken at construction; callers such as
 * BackgroundScheduler overwrite both fields directly.
 */
package com.caldefen.android;

public final class TimedValue<T> {
    private static long[] keyTable = new long[4];
    static {
        keyTable[0] = 69417271L;
        keyTable[1] = 1621951662L;
        keyTable[2] = 1084652832L;
        keyTable[3] = 428400833L;
    }

    public T value;
    public long timestamp = System.currentTimeMillis();

    public TimedValue(T obj) {
        this.value = obj;
    }
}
