/*
 * Carries a QR query request body whose fields Gson maps to the listed JSON keys, and lets it move
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order, and CREATOR calls that constructor to rebuild an instance.
 */
package com.renretia.unified.nets.entities.scanpay

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class QrQueryRequest(
    @field:SerializedName("par") val par: String? = null,
    @field:SerializedName("userIdToken") val userIdToken: String? = null,
    @field:SerializedName("txn_identifier") val txnIdentifier: String? = null,
    @field:SerializedName("mobileModel") val mobileModel: String,
    @field:SerializedName("mobileDeviceId") val mobileDeviceId: String,
    @field:SerializedName("mobileOS") val mobileOS: String,
    @field:SerializedName("imeiNumber") val imeiNumber: String,
    @field:SerializedName("latitude") val latitude: String,
    @field:SerializedName("longitude") val longitude: String,
    @field:SerializedName("ipAddress") val ipAddress: String,
    @field:SerializedName("crn") val crn: String,
) : Parcelable {
    /**
     * Reads the eleven strings in the exact order writeToParcel writes them. The first three stay
     * nullable, while each later !! throws NullPointerException if a null string was written in
     * that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(par)
        parcel.writeString(userIdToken)
        parcel.writeString(txnIdentifier)
        parcel.writeString(mobileModel)
        parcel.writeString(mobileDeviceId)
        parcel.writeString(mobileOS)
        parcel.writeString(imeiNumber)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(ipAddress)
        parcel.writeString(crn)
    }

    /**
     * No special objects such as file descriptors are held, so the flags are zero.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QrQueryRequest> {
            override fun createFromParcel(parcel: Parcel): QrQueryRequest {
                return QrQueryRequest(parcel)
            }

            override fun newArray(size: Int): Array<QrQueryRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
