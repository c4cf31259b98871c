/*
 * Carries card number, type, CVV and expiry date as strings that pass through a Parcel, written
 * and read back in one fixed order.
 */
package com.renretia.unified.nets.entities.paymentmethods

import android.os.Parcel
import android.os.Parcelable

data class CreditCardInfo(
        var cardNo: String,
        var cardType: String,
        var cvv: String,
        var expDate: String)
    :Parcelable {
    /**
     * The write order here must match the read order in createFromParcel, or values land in the
     * wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(cardNo)
        dest.writeString(cardType)
        dest.writeString(cvv)
        dest.writeString(expDate)
    }

    override fun describeContents(): Int = 0
    companion object CREATOR : Parcelable.Creator<CreditCardInfo> {
        /**
         * The non-null assertions throw if any string read back is null.
         */
        override fun createFromParcel(source: Parcel) = CreditCardInfo(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!)
        override fun newArray(size: Int): Array<CreditCardInfo?> = arrayOfNulls(size)
    }
}
