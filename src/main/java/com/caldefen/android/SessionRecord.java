/*
 * Public-field holder for a labelled time span stored as two longs, with no check that endTime
 * follows startTime.
 */
package com.caldefen.android;

public final class SessionRecord {

    private static long[] keys;
    public long endTime;
    public String label;
    public long startTime;

    static {
        long[] lArray = new long[3];
        lArray[0] = 525938151L;
        lArray[1] = 907576817L;
        lArray[2] = 739249676L;
        keys = lArray;
    }
}
