/*
 * Carries a URL, a stage and a nonce from JSON and copies them through a Parcel as three strings;
 * url and nonce stay mutable after creation.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class NextAction(
    @SerializedName("url")
    var url: String? = null,
    @SerializedName("stage")
    val stage: String? = null,
    @SerializedName("nonce")
    var nonce: String? = null
) : Parcelable {
    /**
     * Reads the strings in the order writeToParcel wrote them, so changing the order on one side
     * alone swaps fields on the way back.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(url)
            writeString(stage)
            writeString(nonce)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Android finds this static CREATOR field to rebuild instances from a parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<NextAction> {
            override fun createFromParcel(parcel: Parcel): NextAction = NextAction(parcel)
            override fun newArray(size: Int): Array<NextAction?> = arrayOfNulls(size)
        }
    }
}
