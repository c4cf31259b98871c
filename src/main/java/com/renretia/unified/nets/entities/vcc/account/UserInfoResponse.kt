package com.renretia.unified.nets.entities.vcc.account

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

/**
 * User Info Response
 */
data class UserInfoResponse(
    @b_2("name") val name: String,
    @b_2("mobile") val mobile: String,
    @b_2("icfin") val icfin: String,
    @b_2("dob") val dob: String,
    @b_2("address") val address: String,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserInfoResponse> = Creator()
    }

    class Creator : Parcelable.Creator<UserInfoResponse> {
        /**
         * Every field is non-null, so a null string in the parcel throws here.
         */
        override fun createFromParcel(parcel: Parcel): UserInfoResponse {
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
        return 0
    }

    /**
     * Fields are written in the same order createFromParcel reads them, so reordering one side
     * without the other mixes up the values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(name)
        writeString(mobile)
        writeString(icfin)
        writeString(dob)
        writeString(address)
    }
}
