/*
 * Wraps a single par value as a request body, with Gson using the key par, and Parcelable writing
 * and reading that one string.
 */
package com.renretia.unified.nets.entities.scanpay

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class SetNPCScanPayRequest(@field:SerializedName("par") val par: String) : Parcelable {
    /**
     * The !! throws NullPointerException if the parcel holds a null string where par is expected.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(par)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SetNPCScanPayRequest> {
            override fun createFromParcel(parcel: Parcel): SetNPCScanPayRequest {
                return SetNPCScanPayRequest(parcel)
            }

            override fun newArray(size: Int): Array<SetNPCScanPayRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
