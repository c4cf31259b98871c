/*
 * Holds a parsed token response and tracks its validity on the device: init() records when it was
 * received, and isExpired() compares that time with clientTimeout seconds. Nullable fields are
 * parcelled behind a 0/1 presence flag, and Creator reads them back in the same order.
 */
package com.renretia.unified.nets.entities.nfp.nfpm

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.Transient

data class TokenResponse(
        @SerializedName("respCode")
        val respCode: Int,
        @SerializedName("token")
        val token: String?=null,
        @SerializedName("errorDesc")
        val errorDesc: String?=null,
        @SerializedName("clientTimeout")
        val clientTimeout: Int?=null,
        @SerializedName("amtDenomination")
        val amtDenomination: TokenAmtDenomination?=null,
        @Transient
        var startTime : Long = 0): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(respCode)
        dest.writeString(token)
        dest.writeString(errorDesc)
        if (clientTimeout == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(clientTimeout)
        }
        if (amtDenomination == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            amtDenomination.writeToParcel(dest, flags)
        }
        dest.writeLong(startTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun init() {
        startTime = System.currentTimeMillis()
    }

    fun isExpired(): Boolean {
        // Example: a startTime of 1000000 with a clientTimeout of 30 gives a deadline of 1030000
        // ms. A null timeout counts as 0, so the response expires as soon as the clock passes
        // startTime, and one never init()ed has a startTime of 0.
        val expired = startTime + (clientTimeout ?: 0).times(1000) < System.currentTimeMillis()
        return expired
    }

    class Creator : Parcelable.Creator<TokenResponse> {
        override fun createFromParcel(parcel: Parcel): TokenResponse {
            // Arguments are evaluated left to right, so each presence flag is read before its
            // value, mirroring writeToParcel.
            return TokenResponse(parcel.readInt(), parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() != 0) TokenAmtDenomination.CREATOR.createFromParcel(parcel) else null,
                    parcel.readLong())
        }

        override fun newArray(size: Int): Array<TokenResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenResponse> = Creator()
    }
}
