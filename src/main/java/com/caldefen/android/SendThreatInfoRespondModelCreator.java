/*
 * Parcelable.Creator that rebuilds SendThreatInfoRespondModel objects by passing the Parcel to
 * their constructor, and allocates typed arrays for Parcel array unmarshalling.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.secure.net.SendThreatInfoRespondModel;

public final class SendThreatInfoRespondModelCreator implements Parcelable.Creator {
    private static long[] keys;

    static {
        SendThreatInfoRespondModelCreator.keys = new long[] { 901677670L, 1658021714L, 482520991L, 1035118095L, 1368491882L, 1872522967L };
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new SendThreatInfoRespondModel(parcel);
    }

    @Override
    public final Object[] newArray(final int n) {
        // The array elements start as null and are filled by the caller.
        return new SendThreatInfoRespondModel[n];
    }
}
