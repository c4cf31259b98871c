/*
 * Holds the OTP check result that Gson reads from the isOtpValid and ttl JSON keys, and can travel
 * in an Android Parcel. The Parcel constructor reads ints back in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class OtpValidateData(
    @SerializedName("isOtpValid")
    val isOtpValid: Boolean?,

    @SerializedName("ttl")
    val ttl: Int?
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    /**
     * With both fields set, four ints are written: isOtpValid=true and ttl=30 give 1,1,1,30. A
     * null field writes only its 0 flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (isOtpValid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isOtpValid) 1 else 0)
        }
        if (ttl == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        parcel.writeInt(ttl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtpValidateData> {
        override fun createFromParcel(parcel: Parcel): OtpValidateData {
            return OtpValidateData(parcel)
        }

        override fun newArray(size: Int): Array<OtpValidateData?> {
            return arrayOfNulls(size)
        }
    }
}
