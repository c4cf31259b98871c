/*
 * Carries a bank's id and name, both possibly null, from Gson JSON and across Android components
 * as a Parcelable. writeToParcel writes id then name, and createFromParcel reads them back in that
 * order, so the two must change together.
 */
package com.renretia.unified.nets.entities.paymentmethods

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class BankInfo(
        @field:SerializedName("id")
        val id: String?,
        @field:SerializedName("name")
        val name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<BankInfo> {
        override fun createFromParcel(parcel: Parcel): BankInfo {
            return BankInfo(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<BankInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankInfo> = Creator()
    }

}
