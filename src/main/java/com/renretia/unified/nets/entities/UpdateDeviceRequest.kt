/*
 * Holds seven device and location details as non-null strings, which Gson serialises under the
 * SerializedName keys and which travel between Android components as a Parcelable. writeToParcel
 * and CREATOR must keep the same field order, because a Parcel stores values by position, not by
 * name.
 */
package com.renretia.unified.nets.entities

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class UpdateDeviceRequest(
    @SerializedName("mobileModel") val mobileModel: String,
    @SerializedName("mobileDeviceId") val mobileDeviceId: String,
    @SerializedName("mobileOS") val mobileOS: String,
    @SerializedName("imeiNumber") val imeiNumber: String,
    @SerializedName("latitude") val latitude: String,
    @SerializedName("longitude") val longitude: String,
    @SerializedName("ipAddress") val ipAddress: String
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<UpdateDeviceRequest> {
            // Each readString()!! throws NullPointerException if the parcel holds null at that
            // position, so every field must have been written as a non-null string.
            override fun createFromParcel(parcel: Parcel) = UpdateDeviceRequest(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<UpdateDeviceRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order, mobileModel through ipAddress, is the read order that the creator above
        // expects.
        dest.writeString(mobileModel)
        dest.writeString(mobileDeviceId)
        dest.writeString(mobileOS)
        dest.writeString(imeiNumber)
        dest.writeString(latitude)
        dest.writeString(longitude)
        dest.writeString(ipAddress)
    }

}
