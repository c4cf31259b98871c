/*
 * Holds six nullable strings that Gson maps to the JSON keys named in each annotation, and lets
 * Android pass the same object between components as a Parcel. writeToParcel and CREATOR must stay
 * in step, because fields go out and come back in one fixed order.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PendingAmountWiCardRequest(
        @field:SerializedName("token") val token: String?,
        @field:SerializedName("CAN") val CAN: String?,
        @field:SerializedName("purseData") val purseData: String?,
        @field:SerializedName("terminalRandom") val terminalRandom: String?,
        @field:SerializedName("cardChallenge") val cardChallenge: String?,
        @field:SerializedName("appVer") val appVer: String?) : Parcelable {


    /**
     * Writes the six strings in constructor order, and a null field is written as a null string so
     * that readString returns null for it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(token)
            writeString(CAN)
            writeString(purseData)
            writeString(terminalRandom)
            writeString(cardChallenge)
            writeString(appVer)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingAmountWiCardRequest> = object : Parcelable.Creator<PendingAmountWiCardRequest> {
            // Reads the strings back by position only, so reordering either side would silently
            // swap fields.
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                PendingAmountWiCardRequest(
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString())
            }

            override fun newArray(size: Int): Array<PendingAmountWiCardRequest?> = arrayOfNulls(size)
        }
    }

}
