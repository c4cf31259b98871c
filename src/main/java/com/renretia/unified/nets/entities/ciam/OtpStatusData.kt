/*
 * Holds email and mobile flags and an OTP mode from JSON and sends them through a Parcel in the
 * order emailFlag, mobileFlag, otpMode.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class OtpStatusData(
    @SerializedName("emailFlag") val emailFlag: Boolean?,
    @SerializedName("mobileFlag") val mobileFlag: Boolean?,
    @SerializedName("otpMode") val otpMode: String?
) : Parcelable {
    /**
     * Each flag is a presence int, then, only if that int is nonzero, a value int where any
     * nonzero reads as true.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Writes 1 and then the value for a set flag, or a single 0 for null; true gives 1, 1
            // and false gives 1, 0.
            emailFlag?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            mobileFlag?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            writeString(otpMode)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OtpStatusData> {
            override fun createFromParcel(parcel: Parcel): OtpStatusData = OtpStatusData(parcel)
            override fun newArray(size: Int): Array<OtpStatusData?> = arrayOfNulls(size)
        }
    }
}
