/*
 * Holds the result of a QR debit as Gson decodes it from JSON, and makes it Parcelable so it can
 * pass between Android components. Fields are written in declaration order and read back in that
 * order by the nested Creator.
 */
package com.renretia.unified.nets.entities.scanpay

import com.google.gson.annotations.SerializedName

data class QrDebitResponse(
    @SerializedName("stan") val stan : String,
    @SerializedName("txnDate") val txnDate : String,
    @SerializedName("txnTime") val txnTime : String,
    @SerializedName("amount") val amount : Long,
    @SerializedName("rrn") val rrn : Long,
    @SerializedName("acceptorName") val acceptorName : String,
    @SerializedName("statusCode") val statusCode : String,
    @SerializedName("statusMsg") val statusMsg : String
) : android.os.Parcelable {

    /**
     * amount and rrn are written as longs in the fourth and fifth positions, and the Creator reads
     * longs at those same positions.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) 
    {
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

    /**
     * Every field is a non-null String or Long, so each readString carries !! and throws
     * NullPointerException if the parcel holds null.
     */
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
        /**
         * Android finds this static field by name when it rebuilds a QrDebitResponse from a
         * Parcel.
         */
        @JvmField val CREATOR : android.os.Parcelable.Creator<QrDebitResponse> = Creator()
    }
}
