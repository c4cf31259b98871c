/*
 * Carries a response code, two integer amounts and an optional error text, mapped by Gson from the
 * annotated keys and passed between Android components as a Parcel; each field defaults to zero or
 * null when constructed without it.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

class PendingAmountWiCardResponse(
    @field:SerializedName("respCode")
    val respCode: Int = 0,

    @field:SerializedName("outstandingAmt")
    val outstandingAmt: Int = 0,

    @field:SerializedName("unconfirmedAmt")
    val unconfirmedAmt: Int = 0,

    @field:SerializedName("errorDesc")
    val errorDesc: String? = null
) : Parcelable {

    /**
     * Writes the three ints and then the string; createFromParcel reads in the same order, so the
     * two must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(respCode)
            writeInt(outstandingAmt)
            writeInt(unconfirmedAmt)
            writeString(errorDesc)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PendingAmountWiCardResponse> {
            // Positional reads map back to respCode, outstandingAmt, unconfirmedAmt and errorDesc
            // in that order.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                PendingAmountWiCardResponse(
                    readInt(),
                    readInt(),
                    readInt(),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<PendingAmountWiCardResponse?> =
                    arrayOfNulls(size)
        }
    }

}
