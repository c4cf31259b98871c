/*
 * Carries a user id and an optional otp as a Gson-serializable request body that can also travel
 * through an Android Parcel. writeToParcel writes userId and then otp, and the private Parcel
 * constructor reads them back in that same order.
 */
package com.renretia.unified.nets.entities.killswitch

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ksValidateRequest(
    @SerializedName("userId")
    val userId: String,

    @SerializedName("otp")
    val otp: String? = null

) : Parcelable {
    /**
     * The !! makes unparcelling throw if the parcel holds null where userId was written. otp is
     * read without !! so it keeps its null.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(otp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ksValidateRequest> {
            override fun createFromParcel(parcel: Parcel): ksValidateRequest {
                return ksValidateRequest(parcel)
            }

            override fun newArray(size: Int): Array<ksValidateRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
