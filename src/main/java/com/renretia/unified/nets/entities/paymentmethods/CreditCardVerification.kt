package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

/**
 * Every field is nullable, so missing JSON keys and null parcel strings both come through as null.
 */
data class CreditCardVerification(
    @b_2("netsMid")
    val netsMid:String?,
    @b_2("merchantTxnRef")
    val merchantTxnRef:String?,
    @b_2("netsMidIndicator")
    val netsMidIndicator:String?,
    @b_2("netsTxnRef")
    val netsTxnRef:String?,
    @b_2("paymentMode")
    val paymentMode:String?,
    @b_2("submissionMode")
    val submissionMode:String?,
    @b_2("currencyCode")
    val currencyCode:String?,
    @b_2("merchantTxnDtm")
    val merchantTxnDtm:String?,
    @b_2("merchantTimeZone")
    val merchantTimeZone:String?,
    @b_2("paymentType")
    val paymentType:String?,
    @b_2("clientType")
    val clientType:String?,
    @b_2("maskPan")
    val maskPan:String?,
    @b_2("bankAuthId")
    val bankAuthId:String?,
    @b_2("stageRespCode")
    val stageRespCode:String?,
    @b_2("actionCode")
    val actionCode:String?,
    @b_2("netsTxnDtm")
    val netsTxnDtm:String?,
    @b_2("netsTimeZone")
    val netsTimeZone:String?,
    @b_2("netsTxnStatus")
    val netsTxnStatus:String?,
    @b_2("netsTxnMsg")
    val netsTxnMsg:String?,
    @b_2("netsAmountDeducted")
    val netsAmountDeducted:String?,
    @b_2("tid")
    val tid:String?,
    @b_2("txnRand")
    val txnRand:String?
) : Parcelable {
    class Creator : Parcelable.Creator<CreditCardVerification> {
        override fun createFromParcel(parcel: Parcel): CreditCardVerification = with(parcel) {
            // Arguments are positional and must follow the exact order writeToParcel writes them.
            // Reordering either side silently swaps field values, since every field is a String.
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

        override fun newArray(size: Int): Array<CreditCardVerification?>  = arrayOfNulls(size)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCardVerification> = Creator()
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes all 22 fields in constructor order, nulls included. Any field added here needs a
     * matching readString at the same position in Creator.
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
