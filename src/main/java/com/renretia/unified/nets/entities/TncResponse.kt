/*
 * Carries the terms-and-conditions publish date and URL, mapped from JSON by Gson and passed
 * between Android components as a Parcelable; both fields may be null.
 */
package com.renretia.unified.nets.entities

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class TncResponse(
    @SerializedName("publishedDate") val publishedDate: String?,
    @SerializedName("tncUrl") val tncUrl: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<TncResponse> {
        override fun createFromParcel(parcel: Parcel): TncResponse {
            // Reads the values in the same order writeToParcel writes them, so publishedDate comes
            // first; reordering either side would swap the two values.
            return TncResponse(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TncResponse?> {
            return arrayOfNulls(size)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel (dest: Parcel, flags: Int) {
        dest.writeString(publishedDate)
        dest.writeString(tncUrl)
    }
}
