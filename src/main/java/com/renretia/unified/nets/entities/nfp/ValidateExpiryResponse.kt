/*
 * Holds an expiry warning that Gson maps from JSON, namely a flag, its text and a link title and
 * address, and parcels it for passing between components. createFromParcel reads the fields back
 * in the same order writeToParcel writes them, the flag first and then the three strings.
 */
package com.renretia.unified.nets.entities.nfp

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ValidateExpiryResponse(
    @SerializedName("warningFlag")
    val warningFlag: Boolean,
    @SerializedName("warningText")
    val warningText: String,
    @SerializedName("linkTitle")
    val linkTitle: String,
    @SerializedName("urlLink")
    val urlLink: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is stored as an int, 1 for true and 0 for false.
        parcel.writeInt(if (warningFlag) 1 else 0)
        parcel.writeString(warningText)
        parcel.writeString(linkTitle)
        parcel.writeString(urlLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ValidateExpiryResponse> {
        override fun createFromParcel(parcel: Parcel): ValidateExpiryResponse {
            return ValidateExpiryResponse(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ValidateExpiryResponse?> {
            return arrayOfNulls(size)
        }
    }
}
