/*
 * Pairs a file name with the bytes that either file task read for it.
 */
package com.caldefen.android;

public final class LoadedFile {
    private static long[] keys = new long[6];
    public final String name;
    /**
     * The array is stored as given and not copied, so holders of the object share it.
     */
    public final byte[] data;

    static {
        keys[0] = 1659941992L;
        keys[1] = 930933036L;
        keys[2] = 379402004L;
        keys[3] = 467222105L;
        keys[4] = 1987951732L;
        keys[5] = 1789420986L;
    }

    public LoadedFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
