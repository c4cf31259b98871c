/*
 * Holds the data for a QR debit request: Gson maps its fields to the JSON keys in each
 * @SerializedName, and a hand-written Parcelable lets an instance pass between Android components.
 * writeToParcel flattens the fields in a fixed order, and the nested Creator rebuilds the object
 * by reading that same order back. The CREATOR field in the companion object is what Android uses
 * to find that Creator.
 */
package com.renretia.unified.nets.entities.scanpay

import com.google.gson.annotations.SerializedName

/**
 * createFromParcel passes its reads to this constructor by position, so the order of these
 * parameters must match the order used when writing and reading.
 */
data class QrDebitRequest(
    @SerializedName("par") val par : String?  = null,
    @SerializedName("txnId") val txnId : Long,
    @SerializedName("amount") val amount : Long,
    @SerializedName("acceptor_location") val acceptorLocation : String?  = null,
    @SerializedName("host_tid") val hostTid : String,
    @SerializedName("host_mid") val hostMid : String,
    @SerializedName("verification_token") val verificationToken : String,
    @SerializedName("mobileModel") val mobileModel : String,
    @SerializedName("mobileDeviceId") val mobileDeviceId : String,
    @SerializedName("mobileOS") val mobileOS : String,
    @SerializedName("imeiNumber") val imeiNumber : String,
    @SerializedName("latitude") val latitude : String,
    @SerializedName("longitude") val longitude : String,
    @SerializedName("ipAddress") val ipAddress : String,
    @SerializedName("crn") val crn : String,
    @SerializedName("encSRN") val encSrn : String
) : android.os.Parcelable {

    /**
     * A Parcel stores no field names, only a sequence of values, so any field added or moved here
     * must be added or moved at the same place in createFromParcel.
     */
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) 
    {
        // par may be null: writeString records the null and readString returns null, which is why
        // the Creator reads this field without !!.
        parcel.writeString(par)
        parcel.writeLong(txnId)
        parcel.writeLong(amount)
        // acceptorLocation is the other nullable field, so it is also read back without !!.
        parcel.writeString(acceptorLocation)
        parcel.writeString(hostTid)
        parcel.writeString(hostMid)
        parcel.writeString(verificationToken)
        parcel.writeString(mobileModel)
        parcel.writeString(mobileDeviceId)
        parcel.writeString(mobileOS)
        parcel.writeString(imeiNumber)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(ipAddress)
        parcel.writeString(crn)
        parcel.writeString(encSrn)

    }
    override fun describeContents() : Int {
        return 0
    }

    /**
     * Each required String is read with !!, so a parcel holding null where a required field is
     * expected throws NullPointerException.
     */
    class Creator : android.os.Parcelable.Creator<QrDebitRequest> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: android.os.Parcel): QrDebitRequest = QrDebitRequest(
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!)
        override fun newArray(size: Int): Array<QrDebitRequest?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR : android.os.Parcelable.Creator<QrDebitRequest> = Creator()
    }
}
