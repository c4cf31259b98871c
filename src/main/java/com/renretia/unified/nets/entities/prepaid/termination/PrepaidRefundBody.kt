/*
 * Collects an account name and number, a bank id, a nullable kycFlag, "par" and a refund
 * destination for Gson. It writes them into a Parcel in declaration order.
 */
package com.renretia.unified.nets.entities.prepaid.termination

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class PrepaidRefundBody(
    @SerializedName("accountName") val accountName: String? = null,
    @SerializedName("accountNumber") val accountNumber: String? = null,
    @SerializedName("bankId") val bankId: String? = null,
    @SerializedName("kycFlag") val kycFlag: Boolean? = null,
    @SerializedName("par") val par: String? = null,
    @SerializedName("refundTo") val refundTo: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString()
    )


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(accountName)
        writeString(accountNumber)
        writeString(bankId)
        // The inner writeInt(1) runs before the outer writeInt. So true writes 1 then 1, false
        // writes 1 then 0, and null writes a single 0, which matches the constructor.
        writeInt(kycFlag.let { if (it == null) 0 else { writeInt(1); if (it) 1 else 0} })
        writeString(par)
        writeString(refundTo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PrepaidRefundBody> {
            override fun createFromParcel(parcel: Parcel): PrepaidRefundBody {
                return PrepaidRefundBody(parcel)
            }

            override fun newArray(size: Int): Array<PrepaidRefundBody?> {
                return arrayOfNulls(size)
            }
        }
    }
}
