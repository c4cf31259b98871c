/*
 * Parcelable top-up detail whose four constructor values come from Gson. Unlike ERPDetail, it
 * writes no marker and puts its own fields before the inherited base fields. Creator reads them
 * back in exactly that order.
 */
package com.renretia.unified.nets.entities.vcc.transaction

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * The generated equals, hashCode and copy cover only these four properties, not the inherited base
 * fields.
 */
data class TopUpDetail(
    @SerializedName("fee") val fee: Int,
    @SerializedName("sofCardNo") val sofCardNo: String?,
    @SerializedName("sofCardType") val sofCardType: String?,
    @SerializedName("txnId") val txnId: String?
): BaseTransactionDetail(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Write order must match the constructor order used in Creator: fee, sofCardNo,
        // sofCardType, txnId; the inherited fields follow.
        dest.writeInt(fee)
        dest.writeString(sofCardNo)
        dest.writeString(sofCardType)
        dest.writeString(txnId)
        writeBase(dest)
    }

    class Creator : Parcelable.Creator<TopUpDetail> {
        override fun createFromParcel(parcel: Parcel): TopUpDetail {
            // Arguments are evaluated left to right, so the reads follow the write order. readBase
            // in apply then reads the base fields that writeToParcel wrote last.
            return TopUpDetail(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            ).apply { readBase(parcel) }
        }

        override fun newArray(size: Int): Array<TopUpDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopUpDetail> = Creator()
    }
}
