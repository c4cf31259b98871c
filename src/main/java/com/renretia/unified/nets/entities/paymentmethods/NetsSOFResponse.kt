package com.renretia.unified.nets.entities.paymentmethods

import V6.b_2
import android.os.Parcel
import android.os.Parcelable

data class NetsSOFResponse(

    @b_2("ncId")
    var ncId: Long,

    @b_2("merchantTokenExpiry")
    var merchantTokenExpiry: String? = null,

    @b_2("merchantTokenLast4Fpan")
    var merchantTokenLast4Fpan: String? = null,

    @b_2("merchantTokenBankFiid")
    var merchantTokenBankFiid: String? = null,

    @b_2("muuid")
    var muuid: String? = null,

) : Parcelable {
    override fun describeContents() = 0

    /**
     * ncId goes first as a long, then four strings. createFromParcel must read in exactly this
     * order and with these types, or every later field shifts.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(ncId)
        dest.writeString(this.merchantTokenExpiry)
        dest.writeString(this.merchantTokenLast4Fpan)
        dest.writeString(this.merchantTokenBankFiid)
        dest.writeString(this.muuid)
    }

    class Creator : Parcelable.Creator<NetsSOFResponse> {
        override fun createFromParcel(parcel: Parcel): NetsSOFResponse {
            // All five arguments are passed by position, so the null defaults never apply here.
            // Null strings come back as null.
            return NetsSOFResponse(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<NetsSOFResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetsSOFResponse> = Creator()
    }
}
