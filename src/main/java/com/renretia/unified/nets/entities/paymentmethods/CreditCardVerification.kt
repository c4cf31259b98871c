/*
 * Holds a credit card verification record that Gson fills from JSON and that Android can pass
 * between components as a Parcelable. Gson maps each JSON key to its property through the
 * SerializedName annotations. writeToParcel and Creator.createFromParcel turn the 22 nullable
 * strings into a Parcel and back, and both must use the same field order.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a nullable String, so a JSON key that is missing or null leaves that property
 * null instead of failing.
 */
data class CreditCardVerification(
    @SerializedName("netsMid")
    val netsMid:String?,
    @SerializedName("merchantTxnRef")
    val merchantTxnRef:String?,
    @SerializedName("netsMidIndicator")
    val netsMidIndicator:String?,
    @SerializedName("netsTxnRef")
    val netsTxnRef:String?,
    @SerializedName("paymentMode")
    val paymentMode:String?,
    @SerializedName("submissionMode")
    val submissionMode:String?,
    @SerializedName("currencyCode")
    val currencyCode:String?,
    @SerializedName("merchantTxnDtm")
    val merchantTxnDtm:String?,
    @SerializedName("merchantTimeZone")
    val merchantTimeZone:String?,
    @SerializedName("paymentType")
    val paymentType:String?,
    @SerializedName("clientType")
    val clientType:String?,
    @SerializedName("maskPan")
    val maskPan:String?,
    @SerializedName("bankAuthId")
    val bankAuthId:String?,
    @SerializedName("stageRespCode")
    val stageRespCode:String?,
    @SerializedName("actionCode")
    val actionCode:String?,
    @SerializedName("netsTxnDtm")
    val netsTxnDtm:String?,
    @SerializedName("netsTimeZone")
    val netsTimeZone:String?,
    @SerializedName("netsTxnStatus")
    val netsTxnStatus:String?,
    @SerializedName("netsTxnMsg")
    val netsTxnMsg:String?,
    @SerializedName("netsAmountDeducted")
    val netsAmountDeducted:String?,
    @SerializedName("tid")
    val tid:String?,
    @SerializedName("txnRand")
    val txnRand:String?
) : Parcelable {
    /**
     * Android finds this class through the CREATOR field below and uses it to rebuild the record
     * from a Parcel.
     */
    class Creator : Parcelable.Creator<CreditCardVerification> {
        /**
         * The 22 readString calls fill the constructor arguments in order, so the read order must
         * match writeToParcel exactly. A field added, removed or moved on only one side shifts
         * every later value into the wrong property.
         */
        override fun createFromParcel(parcel: Parcel): CreditCardVerification = with(parcel) {
            CreditCardVerification(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, which the framework fills
         * later.
         */
        override fun newArray(size: Int): Array<CreditCardVerification?>  = arrayOfNulls(size)

    }

    companion object {
        /**
         * JvmField makes CREATOR a real static field, which is how the Android Parcelable
         * framework finds it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardVerification> = Creator()
    }

    /**
     * Zero means the Parcel holds no file descriptors, since every field is a plain string.
     */
    override fun describeContents(): Int = 0

    /**
     * writeString accepts null, so null properties are written as null and come back as null.
     * flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(netsMid)
        dest.writeString(merchantTxnRef)
        dest.writeString(netsMidIndicator)
        dest.writeString(netsTxnRef)
        dest.writeString(paymentMode)
        dest.writeString(submissionMode)
        dest.writeString(currencyCode)
        dest.writeString(merchantTxnDtm)
        dest.writeString(merchantTimeZone)
        dest.writeString(paymentType)
        dest.writeString(clientType)
        dest.writeString(maskPan)
        dest.writeString(bankAuthId)
        dest.writeString(stageRespCode)
        dest.writeString(actionCode)
        dest.writeString(netsTxnDtm)
        dest.writeString(netsTimeZone)
        dest.writeString(netsTxnStatus)
        dest.writeString(netsTxnMsg)
        dest.writeString(netsAmountDeducted)
        dest.writeString(tid)
        dest.writeString(txnRand)
    }
}
