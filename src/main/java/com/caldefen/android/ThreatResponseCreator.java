/*
 * Parcelable.Creator that rebuilds VGThreatResponse objects through their Parcel constructor and
 * allocates typed arrays of them.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.vguard.model.VGThreatResponse;

public final class ThreatResponseCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new VGThreatResponse(parcel);
   }

   @Override
   public final Object[] newArray(int size) {
      return new VGThreatResponse[size];
   }
}
