/*
 * Carries the integer refundId returned under the JSON key "refundId" and parcels it as a single
 * int.
 */
package com.renretia.unified.nets.entities.prepaid.termination

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidRefundResponse(
    @SerializedName("refundId") val refundId: Int
) : Parcelable {

    /**
     * Reads back exactly the one int that writeToParcel writes, so each record takes four bytes in
     * the Parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt()
    )


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(refundId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrepaidRefundResponse> {
            override fun createFromParcel(parcel: Parcel): PrepaidRefundResponse {
                return PrepaidRefundResponse(parcel)
            }

            override fun newArray(size: Int): Array<PrepaidRefundResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
