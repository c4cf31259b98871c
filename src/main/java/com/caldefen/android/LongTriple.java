package com.caldefen.android;

/**
 * Holds three public, mutable long values with no methods, next to a four-entry static key table
 * filled when the class loads.
 */
public final class LongTriple {
    private static final long[] xorKeys;
    public long firstValue;
    public long secondValue;
    public long thirdValue;

    static {
        long[] keys = new long[4];
        keys[0] = 729906062L;
        keys[1] = 215277826L;
        keys[2] = 2053507942L;
        keys[3] = 744642302L;
        xorKeys = keys;
    }
}
