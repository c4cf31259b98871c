/*
 * Holds a response made of respCode, creditCmd, ref and errorDesc, mapped to JSON keys by Gson and
 * moved between Android components as a Parcelable. The Creator reads the int and three strings in
 * the order writeToParcel writes them.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import codec.ResultUtils
import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class NfpCreditCmdResponse(
    @SerializedName("respCode")
    val respCode: Int = 0,
    @SerializedName("creditCmd")
    val creditCmd: String?,
    @SerializedName("ref")
    val ref: String?,
    @SerializedName("errorDesc")
    val errorDesc: String? = null
) : Parcelable {
    /**
     * Decodes creditCmd with ResultUtils.fromHex on every access rather than caching the result,
     * and is null when creditCmd is null. It is declared in the class body, so it is not written
     * to the parcel.
     */
    val creditCmdByte: ByteArray?
        get() = creditCmd?.let { ResultUtils.fromHex(it) }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(respCode)
        dest.writeString(creditCmd)
        dest.writeString(ref)
        dest.writeString(errorDesc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NfpCreditCmdResponse> = Creator()
    }

    class Creator : Parcelable.Creator<NfpCreditCmdResponse> {
        override fun createFromParcel(parcel: Parcel): NfpCreditCmdResponse {
            return NfpCreditCmdResponse(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NfpCreditCmdResponse?> {
            return arrayOfNulls(size)
        }
    }
}
