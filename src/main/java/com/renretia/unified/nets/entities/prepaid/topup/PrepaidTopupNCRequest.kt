/*
 * Describes the JSON request for a prepaid top-up keyed by a numeric ncId, carrying the amount,
 * the muid and muuid values, an auth code and a product code. Gson maps each property through its
 * SerializedName key. Parcelable support lets an instance travel between Android components. The
 * parcel constructor and writeToParcel must agree on field order and types.
 */
package com.renretia.unified.nets.entities.prepaid.topup

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidTopupNCRequest(
    @SerializedName("par")
    val par: String?,
    @SerializedName("topupType")
    val topupType: String,
    @SerializedName("ncId")
    val ncId: Long,
    @SerializedName("t0205")
    val t0205: String,
    @SerializedName("tpuAmt")
    val topUpAmount: Long,
    @SerializedName("muid")
    val muid: String,
    @SerializedName("muuid")
    val muuid: String,
    @SerializedName("authCode")
    val authCode: String,
    @SerializedName("productCode")
    val productCode: String,
    @SerializedName("encNPCCardNo")
    val encNPCCardNo: String? = null,
    @SerializedName("npcCvv")
    val npcCvv: String? = null,


    ) : Parcelable {
    /**
     * Values come back positionally: a nullable par, then topupType, then the Long ncId, t0205 and
     * the Long topUpAmount. A mismatch with writeToParcel would misread the types, for example
     * reading string bytes as a long. The !! throws if any required string is null.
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
     * The order of these writes is the parcel format. Adding a field means adding a read at the
     * same position in the secondary constructor.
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

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; newArray only allocates an
     * array of nulls.
     */
    companion object CREATOR : Parcelable.Creator<PrepaidTopupNCRequest> {
        override fun createFromParcel(parcel: Parcel): PrepaidTopupNCRequest {
            return PrepaidTopupNCRequest(parcel)
        }

        override fun newArray(size: Int): Array<PrepaidTopupNCRequest?> {
            return arrayOfNulls(size)
        }
    }
}
