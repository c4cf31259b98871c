/*
 * Holds a required Long ncId and four optional strings, each Gson-mapped to a JSON key of the same
 * name, and makes them Parcelable through writeToParcel and the nested Creator exposed as CREATOR.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class NetsSOFResponse(

    @SerializedName("ncId")
    var ncId: Long,

    @SerializedName("merchantTokenExpiry")
    var merchantTokenExpiry: String? = null,

    @SerializedName("merchantTokenLast4Fpan")
    var merchantTokenLast4Fpan: String? = null,

    @SerializedName("merchantTokenBankFiid")
    var merchantTokenBankFiid: String? = null,

    @SerializedName("muuid")
    var muuid: String? = null,

) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // ncId is a non-null Long and goes first with writeLong, so createFromParcel must read it
        // with readLong before any string.
        dest.writeLong(ncId)
        dest.writeString(this.merchantTokenExpiry)
        dest.writeString(this.merchantTokenLast4Fpan)
        dest.writeString(this.merchantTokenBankFiid)
        dest.writeString(this.muuid)
    }

    class Creator : Parcelable.Creator<NetsSOFResponse> {
        override fun createFromParcel(parcel: Parcel): NetsSOFResponse {
            // Strings are read in write order; the null defaults are unused here because every
            // argument is passed.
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
