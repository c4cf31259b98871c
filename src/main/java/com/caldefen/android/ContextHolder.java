/*
 * Holds an Android Context for callers to read through its public final field; the static table is
 * filled once when the class loads.
 */
package com.caldefen.android;

import android.content.Context;

public final class ContextHolder {
    /**
     * Stores the reference passed to the constructor as-is, with no null check.
     */
    public final Context context;
    private static long[] Arrayhihi = new long[6];


    static {
        Arrayhihi[0] = 1383356722L ;
        Arrayhihi[1] = 486657685L ;
        Arrayhihi[2] = 2119783160L ;
        Arrayhihi[3] = 1926127703L ;
        Arrayhihi[4] = 56931902L ;
        Arrayhihi[5] = 858355502L ;

    }
    public ContextHolder(Context context) {
        this.context = context;

    }

}
