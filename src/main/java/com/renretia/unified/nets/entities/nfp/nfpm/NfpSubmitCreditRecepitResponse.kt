/*
 * Holds the outcome of submitting a credit receipt as a respCode and an optional errorDesc, mapped
 * from JSON by Gson and passed between Android components as a Parcelable. writeToParcel stores
 * the int before the string, and createFromParcel reads them in that same order.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class NfpSubmitCreditRecepitResponse(
    @SerializedName("respCode")
    val respCode: Int = 0,
    @SerializedName("errorDesc")
    val errorDesc: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(respCode)
        dest.writeString(errorDesc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NfpSubmitCreditRecepitResponse> = Creator()
    }

    class Creator : Parcelable.Creator<NfpSubmitCreditRecepitResponse> {
        override fun createFromParcel(parcel: Parcel): NfpSubmitCreditRecepitResponse {
            return NfpSubmitCreditRecepitResponse(
                parcel.readInt(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NfpSubmitCreditRecepitResponse?> {
            return arrayOfNulls(size)
        }
    }
}
