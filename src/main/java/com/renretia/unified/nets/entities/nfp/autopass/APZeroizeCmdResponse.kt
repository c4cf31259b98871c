/*
 * Holds a reply with an integer respCode and three nullable strings, filled from JSON by Gson
 * using the @SerializedName keys and passed between Android components as a Parcelable.
 * writeToParcel and Creator.createFromParcel must handle the fields in one shared order: the int,
 * then errorDesc, zeroizeCmd and ref.
 */
package com.renretia.unified.nets.entities.nfp.autopass

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class APZeroizeCmdResponse (
    @SerializedName("respCode")
    val respCode: Int,
    @SerializedName("errorDesc")
    val errorDesc: String?,
    @SerializedName("zeroizeCmd")
    val zeroizeCmd: String?,
    @SerializedName("ref")
    val ref: String?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Reordering these writes without matching the reads in createFromParcel would put values
        // into the wrong fields.
        dest.writeInt(respCode)
        dest.writeString(errorDesc)
        dest.writeString(zeroizeCmd)
        dest.writeString(ref)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<APZeroizeCmdResponse> = Creator()
    }

    class Creator : Parcelable.Creator<APZeroizeCmdResponse> {
        override fun createFromParcel(parcel: Parcel): APZeroizeCmdResponse {
            return APZeroizeCmdResponse(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<APZeroizeCmdResponse?> {
            return arrayOfNulls(size)
        }
    }
}
