/*
 * Holds one prepaid transaction parsed from JSON by its serialized names, plus an optional text
 * section, and lets it pass between Android components as a Parcelable; writeToParcel and CREATOR
 * must handle the six fields in the same order.
 */
package com.renretia.unified.nets.entities.prepaid.transactions

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidTransaction(
    @SerializedName("aftBalance")
    val aftBalance: Int = 0,

    @SerializedName("amount")
    val amount: Int = 0,

    @SerializedName("txnDate")
    val txnDate: Long = 0L,

    @SerializedName("txnRefNum")
    val txnRefNum: Int = 0,

    @SerializedName("txnType")
    val txnType: Int = 0,

    var textSection: String? = null

) : Parcelable {

    /**
     * Builds an entry that carries only text, with every numeric field left at zero.
     */
    constructor(sectionText: String) : this() {
        this.textSection = sectionText
    }

    /**
     * The write order here must match createFromParcel exactly, or values are read into the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(aftBalance)
        parcel.writeInt(amount)
        parcel.writeLong(txnDate)
        parcel.writeInt(txnRefNum)
        parcel.writeInt(txnType)
        parcel.writeString(textSection)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrepaidTransaction> {
        override fun createFromParcel(parcel: Parcel): PrepaidTransaction {
            // Reads in write order, so the single Long comes third, after two Ints.
            return PrepaidTransaction(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PrepaidTransaction?> {
            return arrayOfNulls(size)
        }
    }
}
