/*
 * Carries a status, a message, and optional OTP-result and next-action payloads, filled by Gson
 * from JSON and passed between Android components as a Parcelable. The nested OtpValidateData and
 * NextAction are written inline into the same parcel by their own writeToParcel. The constructor
 * hands that same parcel to each CREATOR, so its read order must mirror writeToParcel field by
 * field.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class OtpValidateResponse(

    @SerializedName("status")
    val status: Int?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("data")
    val `data`: OtpValidateData? = null,

    @SerializedName("next_action")
    val nextAction: NextAction? = null
) : Parcelable {
    // Nullable non-string values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else OtpValidateData.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) NextAction.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        // writeString can carry a null by itself, so message needs no presence flag, unlike the
        // Int and the nested objects.
        parcel.writeString(message)
        if (data == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested data goes right after its 1 flag, which is where the constructor expects
            // OtpValidateData.CREATOR to start reading.
            data.writeToParcel(parcel, flags)
        }
        if (nextAction == null) {
            parcel.writeInt(0)
            return
        }
        parcel.writeInt(1)
        nextAction.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OtpValidateResponse> {
        override fun createFromParcel(parcel: Parcel): OtpValidateResponse {
            return OtpValidateResponse(parcel)
        }

        override fun newArray(size: Int): Array<OtpValidateResponse?> {
            return arrayOfNulls(size)
        }
    }
}
