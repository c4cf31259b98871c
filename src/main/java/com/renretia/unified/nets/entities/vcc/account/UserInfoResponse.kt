/*
 * Holds a user's name, mobile, icfin, dob and address, filled by Gson from the annotated JSON
 * keys, and lets Android carry it through a Parcel. writeToParcel writes the five strings in
 * constructor order and Creator reads them back in that same order, so the two must change
 * together.
 */
package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * User Info Response
 */
data class UserInfoResponse(
    @SerializedName("name") val name: String,
    @SerializedName("mobile") val mobile: String,
    @SerializedName("icfin") val icfin: String,
    @SerializedName("dob") val dob: String,
    @SerializedName("address") val address: String,
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoResponse> = Creator()
    }

    class Creator : Parcelable.Creator<UserInfoResponse> {
        override fun createFromParcel(parcel: Parcel): UserInfoResponse {
            // Each read is forced non-null, so a null string in the parcel throws here rather than
            // building a partial object.
            return UserInfoResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<UserInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // Zero means the parcel holds no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(name)
        writeString(mobile)
        writeString(icfin)
        writeString(dob)
        writeString(address)
    }
}
