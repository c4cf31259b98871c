/*
 * Wraps one canExpiry string, which Gson maps to the JSON key of the same name, and parcels it as
 * a single string.
 */
package com.renretia.unified.nets.entities.nfp

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ValidateExpiryRequest(
    @SerializedName("canExpiry")
    val canExpiry: String,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(canExpiry)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ValidateExpiryRequest> {
        override fun createFromParcel(parcel: Parcel): ValidateExpiryRequest {
            return ValidateExpiryRequest(
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ValidateExpiryRequest?> {
            return arrayOfNulls(size)
        }
    }
}
