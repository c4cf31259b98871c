/*
 * Models a card payload with Gson JSON keys that can also be copied through an Android Parcel.
 * writeToParcel writes the ten fields in declaration order, and the private Parcel constructor
 * reads them back in exactly that order. CREATOR gives Android the entry point for rebuilding
 * instances. Both sides must stay aligned field by field, because a Parcel holds no field names.
 */
package com.renretia.unified.nets.entities.nfp

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class CysaVioCCBody(
    @SerializedName("sofCardId")
    val sofCardId: Long?,

    @SerializedName("cardName")
    val cardName: String?,

    @SerializedName("cardNo")
    val cardNo: String?,

    @SerializedName("cardType")
    val cardType: String?,

    @SerializedName("cvv")
    val cvv: String,

    @SerializedName("expDate")
    val expDate: String,

    @SerializedName("nfpCardNo")
    val nfpCardNo: String,

    @SerializedName("nfpBalance")
    val nfpBalance: Long,

    @SerializedName("tpuAmt")
    val tpuAmt: Long,

    @SerializedName("token")
    val token: String,
) : Parcelable {

    /**
     * sofCardId is read as a presence flag followed by a long. A flag of 0 means null and no long
     * follows. cvv, expDate, nfpCardNo and token use !!, so a null read there throws.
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

        // A Parcel has no native nullable long, so a leading int marks presence. For example, null
        // writes just 0, while 42 writes 1 and then 42.
        if (sofCardId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(sofCardId)
        }
        // Nullable strings such as cardName go straight to writeString, which records null so that
        // readString returns it.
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
