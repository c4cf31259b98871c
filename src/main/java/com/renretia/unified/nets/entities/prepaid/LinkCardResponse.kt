/*
 * Holds a link-card result (balance, masked card number, par and two status strings), read from
 * JSON by Gson names and passed between Android components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must keep the same field order, and a presence flag before the balance
 * lets a null balance survive the round trip. hashCode is written by hand with the usual 31
 * multiplier, while equals stays the data class default.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class LinkCardResponse(@field:SerializedName("balance") val balance: Int?,
                            @field:SerializedName("maskedNPCCardNo") val maskedNPCCardNo: String?,
                            @field:SerializedName("par") val par: String?,
                            @field:SerializedName("transitStatus") val transitStatus: String?,
                            @field:SerializedName("walletStatus") val walletStatus: String?) : Parcelable {

    override fun hashCode(): Int {
        // Balance seeds the hash directly and null counts as 0; for example, balance 500 with
        // every string null gives 500 × 31^4 = 461760500.
        var result = balance ?: 0
        result = 31 * result + (maskedNPCCardNo?.hashCode() ?: 0)
        result = 31 * result + (par?.hashCode() ?: 0)
        result = 31 * result + (transitStatus?.hashCode() ?: 0)
        result = 31 * result + (walletStatus?.hashCode() ?: 0)
        return result
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A presence flag precedes the balance; a null balance writes only the flag
        if (balance == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(balance)
        }
        dest.writeString(maskedNPCCardNo)
        dest.writeString(par)
        dest.writeString(transitStatus)
        dest.writeString(walletStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LinkCardResponse> = Creator()
    }

    class Creator : Parcelable.Creator<LinkCardResponse> {
        override fun createFromParcel(source: Parcel) = LinkCardResponse(
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<LinkCardResponse?>(size)
    }
}
