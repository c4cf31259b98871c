/*
 * Holds the QR query result, with Gson mapping JSON keys such as acceptor_name to the property
 * names, and parcels it for passing between Android components. The Parcel constructor reads
 * strings and longs in the same sequence that writeToParcel writes them, and CREATOR routes
 * unparceling through that constructor.
 */
package com.renretia.unified.nets.entities.scanpay

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class QrQueryResponse(
    @field:SerializedName("acceptor_name") val merchantName: String,
    @field:SerializedName("amount") val amount: Long,
    @field:SerializedName("acceptor_location") val acceptorLocation: String,
    @field:SerializedName("host_tid") val hostTid: String,
    @field:SerializedName("host_mid") val hostMid: String,
    @field:SerializedName("verification_token") val verificationToken: String,
    @field:SerializedName("encSRN") val encSrn: String,
    @field:SerializedName("txnId") val txnId: Long,
) : Parcelable {
    /**
     * Types must line up position by position: amount and txnId are read with readLong, and each
     * !! throws if a null string appears where a non-null one is expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
    )

    /**
     * Any reordering here must be mirrored in the Parcel constructor, or values shift into the
     * wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(merchantName)
        parcel.writeLong(amount)
        parcel.writeString(acceptorLocation)
        parcel.writeString(hostTid)
        parcel.writeString(hostMid)
        parcel.writeString(verificationToken)
        parcel.writeString(encSrn)
        parcel.writeLong(txnId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QrQueryResponse> {
            override fun createFromParcel(parcel: Parcel): QrQueryResponse {
                return QrQueryResponse(parcel)
            }

            override fun newArray(size: Int): Array<QrQueryResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
