/*
 * Describes the JSON body for a card-funded prepaid top-up, with Gson mapping each property to the
 * key in its SerializedName. It implements Parcelable so it can be passed between Android
 * components. The secondary constructor rebuilds an instance by reading the eleven fields in
 * exactly the order writeToParcel writes them. Defaults send fromMobile as true and topupType as
 * "N" unless the caller overrides them.
 */
package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidTopupCCBody(
    @SerializedName("cardName")
    val cardName: String,
    @SerializedName("cardNo")
    val cardNo: String,
    @SerializedName("cardType")
    val cardType: String,
    @SerializedName("cvv")
    val cvv: String,
    @SerializedName("expDate")
    val expDate: String,
    @SerializedName("par")
    val par: String?,
    @SerializedName("tpuAmt")
    val topUpAmount: Long,
    @SerializedName("fromMobile")
    val fromMobile: Boolean = true,
    @SerializedName("topupType")
    val topupType: String = "N",
    @SerializedName("encNPCCardNo")
    val npcCardNo: String? = null,
    @SerializedName("npcCvv")
    val npcCvv: String? = null,
) : Parcelable {
    /**
     * Reads back in writeToParcel's order, so reordering either side shifts every later value. The
     * !! throws NullPointerException if a non-null field such as cardName arrives null; par,
     * npcCardNo and npcCvv are read without it.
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardName)
        parcel.writeString(cardNo)
        parcel.writeString(cardType)
        parcel.writeString(cvv)
        parcel.writeString(expDate)
        parcel.writeString(par)
        parcel.writeLong(topUpAmount)
        // Parcel has no boolean writer here, so true is stored as 1 and false as 0; the
        // constructor turns any nonzero int back into true.
        parcel.writeInt(if (fromMobile) 1 else 0)
        parcel.writeString(topupType)
        parcel.writeString(npcCardNo)
        parcel.writeString(npcCvv)
    }

    /**
     * Android looks up a static CREATOR to rebuild parcelled objects; newArray returns an array of
     * nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<PrepaidTopupCCBody> {
        override fun createFromParcel(parcel: Parcel): PrepaidTopupCCBody {
            return PrepaidTopupCCBody(parcel)
        }

        override fun newArray(size: Int): Array<PrepaidTopupCCBody?> {
            return arrayOfNulls(size)
        }
    }
}
