/*
 * Parcelable.Creator that rebuilds VGThreatAppInfo objects through their Parcel constructor and
 * allocates typed arrays of them for the framework.
 */
package com.caldefen.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.caldefen.android.vguard.model.VGThreatAppInfo;

public final class ThreatAppInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new VGThreatAppInfo(parcel);
   }

   @Override
   public final Object[] newArray(int size) {
      return new VGThreatAppInfo[size];
   }
}
