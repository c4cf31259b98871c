/*
 * Holds one prepaid card entry that Gson fills from JSON, and lets it travel between Android
 * components as a Parcelable. writeToParcel and Creator.createFromParcel must handle the sixteen
 * constructor values in the same order, because a parcel carries no field names. Properties
 * declared in the class body are not parceled, so an unparceled copy has them at their initial
 * values. The @Transient fields are also skipped by Gson, which leaves out transient fields by
 * default.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class NPCHomeResponse(
        @SerializedName("balance") var balance: Long?,
        @SerializedName("cardNo") val cardNo: String? = "",
        @SerializedName("displayOrder") val displayOrder: Int,
        @SerializedName("expDate") val expDate: String,
        @SerializedName("par") val par: String,
        @SerializedName("transitStatus") var transitStatus: String?,
        @SerializedName("walletStatus") var walletStatus: String?,
        @SerializedName("leftColor") val leftColor: String?,
        @SerializedName("rightColor") val rightColor: String?,
        @SerializedName("cardNickName") val cardName: String?,
        @SerializedName("s2PFlag") val isDefaultScan2Pay: Boolean? = false,
        @SerializedName("isDigitized") val isDigitized: Boolean? = false,
        @SerializedName("isVirtualCard") val isVirtualCard: Boolean? = false,
        @SerializedName("dependantMaskedEmail") val dependantMaskedEmail: String? = null,
        @SerializedName("guardianMaskedEmail") val guardianMaskedEmail: String? = null,
        @SerializedName("userIdTokenDP") val userIdTokenDP: String? = null
) : Parcelable {

    @Transient
    var cvv: String? = null
    var listTransaction: ArrayList<PrepaidTransaction>? = null
    @Transient
    var recentTransaction: PrepaidTransaction? = null
    /**
     * Like reachable and firstCardCount, this is not written to the parcel, so it is false again
     * after unparceling.
     */
    var expanding: Boolean? = false
    var reachable: Int? = 0
    var firstCardCount: Int? = 0

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<NPCHomeResponse> = Creator()
    }

    override fun describeContents(): Int = 0

    // nullable values are written as a presence flag (0 or 1) followed by the value
    override fun writeToParcel(dest: Parcel, flag: Int) {
        // A balance of 500 is written as 1 then 500, while null is written as a single 0, so the
        // reader knows whether to read a long.
        balance?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        dest.writeString(cardNo)
        dest.writeInt(displayOrder)
        dest.writeString(expDate)
        dest.writeString(par)
        dest.writeString(transitStatus)
        dest.writeString(walletStatus)
        dest.writeString(leftColor)
        dest.writeString(rightColor)
        dest.writeString(cardName)
        // The flag and the value are separate ints. For example, false becomes 1,0, true becomes
        // 1,1, and null becomes 0 alone.
        isDefaultScan2Pay?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) }
                ?: dest.writeInt(0)
        isDigitized?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) }
                ?: dest.writeInt(0)
        isVirtualCard?.let { dest.writeInt(1); dest.writeInt(if (it) 1 else 0) }
                ?: dest.writeInt(0)
        dest.writeString(dependantMaskedEmail)
        dest.writeString(guardianMaskedEmail)
        dest.writeString(userIdTokenDP)
    }

    class Creator : Parcelable.Creator<NPCHomeResponse> {
        /**
         * The reads mirror writeToParcel step for step. expDate and par are read with !!, so a
         * null string in those slots throws here.
         */
        override fun createFromParcel(parcel: Parcel) = NPCHomeResponse(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        )

        /**
         * newArray only allocates an array of size i with every slot null.
         */
        override fun newArray(i: Int): Array<NPCHomeResponse?> = arrayOfNulls(i)
    }
}
