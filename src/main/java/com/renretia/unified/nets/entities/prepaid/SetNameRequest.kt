/*
 * Carries a card's "par" value and a new nickname, which Gson maps to the JSON keys "par" and
 * "cardNickName", and can be passed between Android components as a Parcelable.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class SetNameRequest(
    @SerializedName("par") val par: String? = null,
    @SerializedName("cardNickName") val cardName: String? = null
) : Parcelable {

    /**
     * Reads the two strings in the order writeToParcel writes them, par then cardName; swapping
     * either side would put each value into the other field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(par)
        writeString(cardName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SetNameRequest> {
            override fun createFromParcel(parcel: Parcel): SetNameRequest {
                return SetNameRequest(parcel)
            }

            override fun newArray(size: Int): Array<SetNameRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
