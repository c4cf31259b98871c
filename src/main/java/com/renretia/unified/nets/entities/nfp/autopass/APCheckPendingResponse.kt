/*
 * Holds a response code, a refund status, a refund amount and an optional error description,
 * filled from JSON by Gson and passed between Android components as a Parcelable. Every parameter
 * has a default, so Kotlin also generates a no-argument constructor and any unset field stays 0 or
 * null.
 */
package com.renretia.unified.nets.entities.nfp.autopass

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class APCheckPendingResponse(
    @field:SerializedName("respCode") val respCode: Int = 0,
    @field:SerializedName("refundStatus") val refundStatus: Int = 0,
    @field:SerializedName("refundAmt") val refundAmt: Int = 0,
    @field:SerializedName("errorDesc") val errorDesc: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(respCode)
        dest.writeInt(refundStatus)
        dest.writeInt(refundAmt)
        dest.writeString(errorDesc)
    }

    companion object CREATOR : Parcelable.Creator<APCheckPendingResponse> {
        /**
         * The three Ints are read by position in the order written, then the String; reordering
         * either side shifts every field.
         */
        override fun createFromParcel(parcel: Parcel) =
            APCheckPendingResponse(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )

        override fun newArray(size: Int): Array<APCheckPendingResponse?> {
            return arrayOfNulls(size)
        }
    }
}
