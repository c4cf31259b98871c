/*
 * Rebuilds BasicThreatInfo objects from a Parcel for Android's Parcelable mechanism.
 * createFromParcel hands the whole parcel to the BasicThreatInfo constructor, and newArray
 * allocates a typed array of the requested length.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.internal.vguard.engine.BasicThreatInfo;

public final class BasicThreatInfoCreator implements Parcelable.Creator {

    private static long[] keys = new long[4];
    static {
        keys[0] = 1450260259;
        keys[1] = 2083892207;
        keys[2] = 2128458834;
        keys[3] = 556220795;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BasicThreatInfo(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BasicThreatInfo[i];
    }
}
