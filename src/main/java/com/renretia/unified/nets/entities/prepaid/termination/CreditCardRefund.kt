/*
 * Describes one refund entry: a masked card number, a card type and a refund transaction id. Gson
 * reads it from JSON, and it travels between Android components as a Parcelable.
 * ListCCRefundResponse writes and reads its items through this class.
 */
package com.renretia.unified.nets.entities.prepaid.termination

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class CreditCardRefund(
    @SerializedName("maskedCCNumber") var cardNo: String? = null,
    @SerializedName("cardType") var cardType: String? = null,
    @SerializedName("refundTxnID") var refundTxnId: String? = null
) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel writes them: cardNo, cardType, then
     * refundTxnId.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(cardNo)
        writeString(cardType)
        writeString(refundTxnId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditCardRefund> {
            override fun createFromParcel(parcel: Parcel): CreditCardRefund {
                return CreditCardRefund(parcel)
            }

            override fun newArray(size: Int): Array<CreditCardRefund?> {
                return arrayOfNulls(size)
            }
        }
    }
}
