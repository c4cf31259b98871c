/*
 * Holds what a file task produced: its loaded files and the last exception it met.
 */
package com.caldefen.android;

import java.util.List;

public final class FileLoadResult {
    private static long[] keys = new long[6];
    public final Exception exception;
    /**
     * Null only when the task was rejected before running; otherwise a list that may be empty.
     */
    public final List<LoadedFile> files;

    static {
        keys[0] = 1074829451L;
        keys[1] = 608313085L;
        keys[2] = 1321108151L;
        keys[3] = 2129796527L;
        keys[4] = 1994003157L;
        keys[5] = 1852586116L;
    }

    public FileLoadResult(Exception exception, List<LoadedFile> files) {
        this.exception = exception;
        this.files = files;
    }
}
