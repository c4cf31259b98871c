/*
 * Pairs a maximum top-up amount with an optional list of amounts, mapped by Gson from
 * "maxTopupAmt" and "amts" and sent between Android components as a Parcel, where a presence flag
 * keeps null apart from an empty list.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class TokenAmtDenomination(@field:SerializedName("maxTopupAmt")
                                val maxTopupAmt: Int = 0,
                                @field:SerializedName("amts")
                                val amtDenominations: ArrayList<Int>? = null) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(maxTopupAmt)
            // Writes maxTopupAmt, then flag 0 for null, or flag 1 followed by the size and the
            // elements; for example, max 500 with [10, 20] gives 500, 1, 2, 10, 20.
            if (amtDenominations == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(amtDenominations.size)
                amtDenominations.forEach { writeInt(it) }
            }

        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TokenAmtDenomination> {
            override fun createFromParcel(parcel: Parcel): TokenAmtDenomination =
                    with(parcel) {
                        TokenAmtDenomination(
                                readInt(),
                                if (0 == readInt()) null else readInt().let { arraySize ->
                                    ArrayList<Int>(arraySize).also {
                                        repeat(arraySize) { _ -> it.add(readInt()) }
                                    }
                                }
                        )
                    }

            override fun newArray(size: Int): Array<TokenAmtDenomination?> =
                    arrayOfNulls(size)
        }
    }

}
