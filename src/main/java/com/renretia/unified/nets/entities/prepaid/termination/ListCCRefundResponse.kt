/*
 * Holds the credit card refunds that arrive under the JSON key "refundItems". It parcels them as a
 * presence flag, a count and then each item, and hands every item to CreditCardRefund's own writer
 * and CREATOR.
 */
package com.renretia.unified.nets.entities.prepaid.termination

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

data class ListCCRefundResponse(
    @SerializedName("refundItems") var listCC: ArrayList<CreditCardRefund>?
) : Parcelable {

    // A leading 0 marks a null list; otherwise the size and the items follow
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            // Sizes the list to the count just read. For example, a flag of 1 and a size of 2
            // reads exactly two CreditCardRefund records of three strings each.
            ArrayList<CreditCardRefund>(size).apply {
                for (index in 0 until size) {
                    add(CreditCardRefund.CREATOR.createFromParcel(parcel))
                }
            }
        }
    )


    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // Mirrors the constructor: a non-null list writes 1, its size and then each item, while a
        // null list writes only 0. An empty list writes 1 and then 0, so it reads back as empty,
        // not null.
        listCC?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        } ?: writeInt(0)
    }

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "ListCCRefundResponse(listCC=$listCC)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListCCRefundResponse> {
            override fun createFromParcel(parcel: Parcel): ListCCRefundResponse {
                return ListCCRefundResponse(parcel)
            }

            override fun newArray(size: Int): Array<ListCCRefundResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
