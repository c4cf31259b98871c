/*
 * Bundles a token, a card number, purse data, a terminal random value and a card challenge, all
 * nullable strings, into a request that Gson serializes under the SerializedName keys and that can
 * be passed between Android components as a Parcelable.
 */
package com.renretia.unified.nets.entities.nfp.autopass

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class APZeroizeCmdRequest(
    @field:SerializedName("token") val token: String?,
    @field:SerializedName("can") val can: String?,
    @field:SerializedName("purseData") val purseData: String?,
    @field:SerializedName("terminalRandom") val terminalRandom: String?,
    @field:SerializedName("cardChallenge") val cardChallenge: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(can)
        dest.writeString(purseData)
        dest.writeString(terminalRandom)
        dest.writeString(cardChallenge)
    }

    companion object CREATOR : Parcelable.Creator<APZeroizeCmdRequest> {
        /**
         * Reads the five strings back in the exact order writeToParcel writes them, so these two
         * methods must change together.
         */
        override fun createFromParcel(parcel: Parcel) =
            APZeroizeCmdRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())


        override fun newArray(size: Int) = arrayOfNulls<APZeroizeCmdRequest>(size)
    }
}
