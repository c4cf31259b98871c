package com.renretia.unified.nets.entities.nfp.nfpm

import V6.b_2

import android.os.Parcel
import android.os.Parcelable

data class NfpCreditCmdRequest(
    @b_2("token")
    val token: String?,
    @b_2("CAN")
    val CAN: String?,
    @b_2("purseData")
    val purseData: String?,
    @b_2("terminalRandom")
    val terminalRandom: String?,
    @b_2("cardChallenge")
    val cardChallenge: String?
) : Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * All five fields are strings, so a reordered write or read still unparcels without error but
     * puts values in the wrong fields. Keep this order in step with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(CAN)
        dest.writeString(purseData)
        dest.writeString(terminalRandom)
        dest.writeString(cardChallenge)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NfpCreditCmdRequest> = Creator()
    }

    class Creator : Parcelable.Creator<NfpCreditCmdRequest> {
        override fun createFromParcel(parcel: Parcel): NfpCreditCmdRequest {
            return NfpCreditCmdRequest(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NfpCreditCmdRequest?> {
            return arrayOfNulls(size)
        }
    }
}
