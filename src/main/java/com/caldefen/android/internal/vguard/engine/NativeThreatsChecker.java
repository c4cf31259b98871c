/*
 * Declares JNI entry points whose bodies run in native code: a check over a candidate array and
 * count, a file listing, a two-string call returning an int, a context-based port listing, and a
 * byte-array result.
 */
package com.caldefen.android.internal.vguard.engine;

import android.content.Context;

public class NativeThreatsChecker {
    private static long[] Arrayhihi = new long[6];


    static {
        Arrayhihi[0] = 1518248963L;
        Arrayhihi[1] = 1139938732L;
        Arrayhihi[2] = 1634728313L;
        Arrayhihi[3] = 1075189217L;
        Arrayhihi[4] = 1666727385L;
        Arrayhihi[5] = 2085026841L;

    }

    public native boolean checkForSuFilesNative(Object[] candidates, int count);


    public native String[] findSuidSgidFiles();


    public native int dexOptFunction(String source, String target);


    public native String listPortUsing(Context context);

    public native byte[] checkForVncSshTelnet();


}
