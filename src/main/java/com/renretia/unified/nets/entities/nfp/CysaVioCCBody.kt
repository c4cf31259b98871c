package com.renretia.unified.nets.entities.nfp

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

data class CysaVioCCBody(
    @b_2("sofCardId")
    val sofCardId: Long?,

    @b_2("cardName")
    val cardName: String?,

    @b_2("cardNo")
    val cardNo: String?,

    @b_2("cardType")
    val cardType: String?,

    @b_2("cvv")
    val cvv: String,

    @b_2("expDate")
    val expDate: String,

    @b_2("nfpCardNo")
    val nfpCardNo: String,

    @b_2("nfpBalance")
    val nfpBalance: Long,

    @b_2("tpuAmt")
    val tpuAmt: Long,

    @b_2("token")
    val token: String,
) : Parcelable {

    /**
     * Reads values in exactly the order writeToParcel writes them, flag first. Any reordering
     * shifts every later field. The !! reads throw if a required string arrived null.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // A Long has no null form in a parcel, so an int flag comes first: 0 means null and no
        // long follows, 1 means a long follows.
        if (sofCardId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sofCardId)
        }
        parcel.writeString(cardName)
        parcel.writeString(cardNo)
        parcel.writeString(cardType)
        parcel.writeString(cvv)
        parcel.writeString(expDate)
        parcel.writeString(nfpCardNo)
        parcel.writeLong(nfpBalance)
        parcel.writeLong(tpuAmt)
        parcel.writeString(token)

    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CysaVioCCBody> {
            override fun createFromParcel(parcel: Parcel): CysaVioCCBody {
                return CysaVioCCBody(parcel)
            }

            override fun newArray(size: Int): Array<CysaVioCCBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
