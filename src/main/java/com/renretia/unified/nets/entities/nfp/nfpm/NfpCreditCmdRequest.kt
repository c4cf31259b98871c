/*
 * Bundles the five nullable strings of a credit command request, named for JSON by @SerializedName
 * and carried between Android components as a Parcelable. writeToParcel stores token, CAN,
 * purseData, terminalRandom and cardChallenge in that order, and the Creator reads five strings
 * back by position into the constructor.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class NfpCreditCmdRequest(
    @SerializedName("token")
    val token: String?,
    @SerializedName("CAN")
    val CAN: String?,
    @SerializedName("purseData")
    val purseData: String?,
    @SerializedName("terminalRandom")
    val terminalRandom: String?,
    @SerializedName("cardChallenge")
    val cardChallenge: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null values are allowed: Parcel.writeString records a null and readString returns it, so
        // nulls survive the round trip.
        dest.writeString(token)
        dest.writeString(CAN)
        dest.writeString(purseData)
        dest.writeString(terminalRandom)
        dest.writeString(cardChallenge)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NfpCreditCmdRequest> = Creator()
    }

    class Creator : Parcelable.Creator<NfpCreditCmdRequest> {
        override fun createFromParcel(parcel: Parcel): NfpCreditCmdRequest {
            return NfpCreditCmdRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NfpCreditCmdRequest?> {
            return arrayOfNulls(size)
        }
    }
}
