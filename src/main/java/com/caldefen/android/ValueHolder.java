package com.caldefen.android;

/**
 * Pairs a fixed value reference with a mutable enabled flag whose starting state is the low bit of
 * a keys[0]-derived int.
 */
public final class ValueHolder<T> {
    private static final long[] xorKeys;
    public final T value;
    public boolean enabled;

    static {
        long[] keys = new long[4];
        keys[0] = 270857289L;
        keys[1] = 1889194961L;
        keys[2] = 1105656965L;
        keys[3] = 1455798902L;
        xorKeys = keys;
    }

    public ValueHolder(T value) {
        this.value = value;
        this.enabled = ((0x1024f449 ^ (int) xorKeys[0]) & 1) != 0;
    }
}
