package com.renretia.unified.nets.entities.prepaid.topup

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

data class PrepaidTopupCCBody(
    @b_2("cardName")
    val cardName: String,
    @b_2("cardNo")
    val cardNo: String,
    @b_2("cardType")
    val cardType: String,
    @b_2("cvv")
    val cvv: String,
    @b_2("expDate")
    val expDate: String,
    @b_2("par")
    val par: String?,
    @b_2("tpuAmt")
    val topUpAmount: Long,
    @b_2("fromMobile")
    val fromMobile: Boolean = true,
    @b_2("topupType")
    val topupType: String = "N",
    @b_2("encNPCCardNo")
    val npcCardNo: String? = null,
    @b_2("npcCvv")
    val npcCvv: String? = null,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; the !! reads throw if a
     * required string comes back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Field order here must match the Parcel constructor, so a new field goes in the same position
     * in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardName)
        parcel.writeString(cardNo)
        parcel.writeString(cardType)
        parcel.writeString(cvv)
        parcel.writeString(expDate)
        parcel.writeString(par)
        parcel.writeLong(topUpAmount)
        // Boolean stored as an int: 1 for true, 0 for false. Reading treats any nonzero value as
        // true.
        parcel.writeInt(if (fromMobile) 1 else 0)
        parcel.writeString(topupType)
        parcel.writeString(npcCardNo)
        parcel.writeString(npcCvv)
    }

    companion object CREATOR : Parcelable.Creator<PrepaidTopupCCBody> {
        override fun createFromParcel(parcel: Parcel): PrepaidTopupCCBody {
            return PrepaidTopupCCBody(parcel)
        }

        override fun newArray(size: Int): Array<PrepaidTopupCCBody?> {
            return arrayOfNulls(size)
        }
    }
}
