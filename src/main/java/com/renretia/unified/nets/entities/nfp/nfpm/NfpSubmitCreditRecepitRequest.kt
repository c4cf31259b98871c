/*
 * Holds seven nullable strings sent with a credit receipt (token, CAN, creditReceipt, ref,
 * purseData, terminalRandom and cardChallenge), keyed for JSON by @SerializedName and passed
 * between Android components as a Parcelable. Every field is a String, so if two writes were
 * swapped the parcel would still read back without error, but the values would land in the wrong
 * fields. writeToParcel and createFromParcel therefore both depend on keeping this constructor
 * order.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class NfpSubmitCreditRecepitRequest(
   @SerializedName("token")
   val token: String?,
   @SerializedName("CAN")
   val CAN: String?,
   @SerializedName("creditReceipt")
   val creditReceipt: String?,
   @SerializedName("ref")
   val ref: String?,
   @SerializedName("purseData")
   val purseData: String?,
   @SerializedName("terminalRandom")
   val terminalRandom: String?,
   @SerializedName("cardChallenge")
   val cardChallenge: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(CAN)
        dest.writeString(creditReceipt)
        dest.writeString(ref)
        dest.writeString(purseData)
        dest.writeString(terminalRandom)
        dest.writeString(cardChallenge)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NfpSubmitCreditRecepitRequest> = Creator()
    }

    class Creator : Parcelable.Creator<NfpSubmitCreditRecepitRequest> {
        override fun createFromParcel(parcel: Parcel): NfpSubmitCreditRecepitRequest {
            // The arguments are positional: the seventh readString becomes cardChallenge, matching
            // the last write in writeToParcel.
            return NfpSubmitCreditRecepitRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NfpSubmitCreditRecepitRequest?> {
            return arrayOfNulls(size)
        }
    }
}
