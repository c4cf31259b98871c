/*
 * Public-field holder pairing a text label with an integer count, with no constructor or methods
 * to set them.
 */
package com.caldefen.android;

public final class NamedValue {

    private static long[] keys;
    public String label;
    public int count;

    static {
        long[] lArray = new long[4];
        lArray[0] = 248541143L;
        lArray[1] = 505188761L;
        lArray[2] = 1660337022L;
        lArray[3] = 769725346L;
        keys = lArray;
    }
}
