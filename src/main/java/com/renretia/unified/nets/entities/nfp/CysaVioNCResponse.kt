/*
 * Holds a response whose fields Gson fills from JSON keys through @SerializedName, and lets it
 * pass between Android components as a Parcelable. writeToParcel writes the eight strings and then
 * topUpAmt, and createFromParcel reads them back in that same order, so both lists must change
 * together.
 */
package com.renretia.unified.nets.entities.nfp

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class CysaVioNCResponse(
    @SerializedName("t5253")
    val t5253: String,

    @SerializedName("responseCode")
    val responseCode: String,
    @SerializedName("merchantTokenBankFiid")
    val authCode: String,
    @SerializedName("transactionDate")
    val transactionDate: String,
    @SerializedName("transactionTime")
    val transactionTime: String,
    @SerializedName("rrn")
    val rrn: String,
    @SerializedName("mid")
    val mid: String,
    @SerializedName("tid")
    val tid: String,

    @Transient
    var topUpAmt: Long

) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(t5253)
        parcel.writeString(responseCode)
        parcel.writeString(authCode)
        parcel.writeString(transactionDate)
        parcel.writeString(transactionTime)
        parcel.writeString(rrn)
        parcel.writeString(mid)
        parcel.writeString(tid)
        parcel.writeLong(topUpAmt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CysaVioNCResponse> {
        override fun createFromParcel(parcel: Parcel): CysaVioNCResponse {
            return CysaVioNCResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<CysaVioNCResponse?> {
            return arrayOfNulls(size)
        }
    }
}
