package com.renretia.unified.nets.entities.prepaid

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

data class NPCHomeResponse(
        @b_2("balance") var balance: Long?,
        @b_2("cardNo") val cardNo: String? = "",
        @b_2("displayOrder") val displayOrder: Int,
        @b_2("expDate") val expDate: String,
        @b_2("par") val par: String,
        @b_2("transitStatus") var transitStatus: String?,
        @b_2("walletStatus") var walletStatus: String?,
        @b_2("leftColor") val leftColor: String?,
        @b_2("rightColor") val rightColor: String?,
        @b_2("cardNickName") val cardName: String?,
        @b_2("s2PFlag") val isDefaultScan2Pay: Boolean? = false,
        @b_2("isDigitized") val isDigitized: Boolean? = false,
        @b_2("isVirtualCard") val isVirtualCard: Boolean? = false,
        @b_2("dependantMaskedEmail") val dependantMaskedEmail: String? = null,
        @b_2("guardianMaskedEmail") val guardianMaskedEmail: String? = null,
        @b_2("userIdTokenDP") val userIdTokenDP: String? = null
) : Parcelable {

    /**
     * Properties declared in the body are never written to the parcel, so a recreated instance
     * holds their defaults (null, false or 0).
     */
    @Transient
    var cvv: String? = null
    var listTransaction: ArrayList<PrepaidTransaction>? = null
    @Transient
    var recentTransaction: PrepaidTransaction? = null
    var expanding: Boolean? = false
    var reachable: Int? = 0
    var firstCardCount: Int? = 0

    companion object {
        @Suppress("UNUSED")
        @JvmField
        val CREATOR: Parcelable.Creator<NPCHomeResponse> = Creator()
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    // nullable values are written as a presence flag (0 or 1) followed by the value
    override fun writeToParcel(dest: Parcel, flag: Int) {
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
        // For example, true is written as 1, 1, false as 1, 0, and null as a single 0.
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
         * Reads must follow the exact order and types used in writeToParcel, because a mismatch
         * shifts every later field. The !! on expDate and par relies on those non-null properties
         * having been written.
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

        override fun newArray(i: Int): Array<NPCHomeResponse?> = arrayOfNulls(i)
    }
}
