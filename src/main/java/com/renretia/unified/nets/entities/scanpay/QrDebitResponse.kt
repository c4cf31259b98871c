package com.renretia.unified.nets.entities.scanpay

import json.JsonKey

/**
 * This Parcelable is also written by hand, so the field order in writeToParcel and
 * createFromParcel must match. amount and rrn go in as longs between the strings.
 */
data class QrDebitResponse(
    @JsonKey("stan") val stan : String,
    @JsonKey("txnDate") val txnDate : String,
    @JsonKey("txnTime") val txnTime : String,
    @JsonKey("amount") val amount : Long,
    @JsonKey("rrn") val rrn : Long,
    @JsonKey("acceptorName") val acceptorName : String,
    @JsonKey("statusCode") val statusCode : String,
    @JsonKey("statusMsg") val statusMsg : String
) : android.os.Parcelable {

    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) 
    {
        // Every field is non-null, so the Creator reads each string with !! and throws if it gets
        // null.
        parcel.writeString(stan)
        parcel.writeString(txnDate)
        parcel.writeString(txnTime)
        parcel.writeLong(amount)
        parcel.writeLong(rrn)
        parcel.writeString(acceptorName)
        parcel.writeString(statusCode)
        parcel.writeString(statusMsg)

    }
    override fun describeContents() : Int {
        return 0
    }

    class Creator : android.os.Parcelable.Creator<QrDebitResponse> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: android.os.Parcel): QrDebitResponse = QrDebitResponse(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
        override fun newArray(size: Int): Array<QrDebitResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR : android.os.Parcelable.Creator<QrDebitResponse> = Creator()
    }
}
