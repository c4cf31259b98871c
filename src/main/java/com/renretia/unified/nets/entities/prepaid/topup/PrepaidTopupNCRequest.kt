package com.renretia.unified.nets.entities.prepaid.topup

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

data class PrepaidTopupNCRequest(
    @b_2("par")
    val par: String?,
    @b_2("topupType")
    val topupType: String,
    @b_2("ncId")
    val ncId: Long,
    @b_2("t0205")
    val t0205: String,
    @b_2("tpuAmt")
    val topUpAmount: Long,
    @b_2("muid")
    val muid: String,
    @b_2("muuid")
    val muuid: String,
    @b_2("authCode")
    val authCode: String,
    @b_2("productCode")
    val productCode: String,
    @b_2("encNPCCardNo")
    val encNPCCardNo: String? = null,
    @b_2("npcCvv")
    val npcCvv: String? = null,


    ) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes. Only par and the two trailing optional strings
     * may be null; every other string read uses !! and throws on null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must mirror the Parcel constructor. ncId and topUpAmount are written as longs, so the
     * reads at those positions must use readLong.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(par)
        parcel.writeString(topupType)
        parcel.writeLong(ncId)
        parcel.writeString(t0205)
        parcel.writeLong(topUpAmount)
        parcel.writeString(muid)
        parcel.writeString(muuid)
        parcel.writeString(authCode)
        parcel.writeString(productCode)
        parcel.writeString(encNPCCardNo)
        parcel.writeString(npcCvv)
    }

    companion object CREATOR : Parcelable.Creator<PrepaidTopupNCRequest> {
        override fun createFromParcel(parcel: Parcel): PrepaidTopupNCRequest {
            return PrepaidTopupNCRequest(parcel)
        }

        override fun newArray(size: Int): Array<PrepaidTopupNCRequest?> {
            return arrayOfNulls(size)
        }
    }
}
