/*
 * Parses a status reply from JSON and sends it through a Parcel, with OtpStatusData and NextAction
 * written inline. Every nullable field has a presence int in front, and the reader takes fields in
 * the write order: status, message, data, nextAction.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class OtpStatusResponse(
    @SerializedName("status") val status: Int?,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: OtpStatusData? = null,
    @SerializedName("next_action") val nextAction: NextAction? = null
) : Parcelable {
    /**
     * The nested objects are rebuilt by their own CREATORs from the same parcel, so each must read
     * exactly what its writeToParcel wrote, or the fields after it shift.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { OtpStatusData.CREATOR.createFromParcel(parcel) },
        parcel.readInt().takeIf { it != 0 }?.let { NextAction.CREATOR.createFromParcel(parcel) },
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            status?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)

            writeString(message)

            // The child writes its fields into this parcel right after the 1 flag, not as a
            // separate block.
            data?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)

            nextAction?.let {
                writeInt(1)
                it.writeToParcel(parcel, flags)
            } ?: writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OtpStatusResponse> {
            override fun createFromParcel(parcel: Parcel): OtpStatusResponse = OtpStatusResponse(parcel)
            override fun newArray(size: Int): Array<OtpStatusResponse?> = arrayOfNulls(size)
        }
    }
}
