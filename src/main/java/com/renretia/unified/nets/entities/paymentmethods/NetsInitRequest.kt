/*
 * Holds one platform string, mapped by Gson under the same JSON key, and makes it Parcelable by
 * writing that string and reading it back through the Creator published as CREATOR.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class NetsInitRequest(
    @SerializedName("platform")
    var platform: String
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.platform)
    }

    class Creator : Parcelable.Creator<NetsInitRequest> {
        override fun createFromParcel(parcel: Parcel): NetsInitRequest {
            // Throws NullPointerException when the parcel holds null.
            return NetsInitRequest(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<NetsInitRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NetsInitRequest> = Creator()
    }
}
