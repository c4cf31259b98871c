/*
 * Holds one help action mapped from JSON by Gson and lets it be passed in an Android Parcel.
 * writeToParcel writes id, action, description and name in that order, and CREATOR reads them back
 * in the same order, so the two must change together. The companion constants are action strings
 * that the action field can be compared against.
 */
package com.renretia.unified.nets.entities.help

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class HelpAction(
    @SerializedName("id")
    val id: Int,
    @SerializedName("action")
    val action: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("name")
    val name: String?
): Parcelable {
    companion object {
        const val ACTION_NFP_TOP_UP = "NFP_TOP_UP"
        const val ACTION_NFP_ATU = "NFP_ATU"
        const val ACTION_NFP_HISTORY = "NFP_HISTORY"
        const val ACTION_NFP_TURN_ON_NFC = "NFP_TURN_ON_NFC"
        const val ACTION_VCC_ATU = "VCC_ATU"
        const val ACTION_VCC_HISTORY = "VCC_HISTORY"
        const val ACTION_VCC_VEHICLE = "VCC_VEHICLE"
        const val ACTION_PAYMENT_METHOD = "PAYMENT_METHOD"

        @JvmField
        val CREATOR = object : Parcelable.Creator<HelpAction> {
            override fun createFromParcel(parcel: Parcel): HelpAction {
                // readString()!! throws if a null string was read here, but writeToParcel always
                // writes a non-null action because that property is non-null.
                return HelpAction(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<HelpAction?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * Writes no class marker, so HelpTopic can nest actions inline and read them straight back
     * through CREATOR.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(action)
        dest.writeString(description)
        dest.writeString(name)
    }
}
