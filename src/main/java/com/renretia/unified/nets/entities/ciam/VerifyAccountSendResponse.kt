/*
 * Carries a status, a message, an optional VerifyAccountData and an optional NextAction parsed by
 * Gson, and flattens them into a Parcel so they can pass between Android components. writeToParcel
 * and the Parcel constructor must handle the fields in the same order (status, message, data,
 * nextAction), because Parcel reads are positional.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class VerifyAccountSendResponse(
    @field:SerializedName("status")
    val status: Int?,
    @field:SerializedName("message")
    val message: String?,
    @field:SerializedName("data")
    val data: VerifyAccountData? = null,
    @field:SerializedName("next_action")
    val nextAction: NextAction? = null,
) : Parcelable {
    // Each nullable non-string value is preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else VerifyAccountData(parcel) },
        parcel.readInt().let { if (it == 0) null else NextAction.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Each nested object writes its own fields in place after its 1 flag, so a response with data
     * set carries VerifyAccountData's flag-prefixed layout inline.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        status?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // The message needs no presence flag because writeString encodes null itself.
        parcel.writeString(message)

        data?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        nextAction?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VerifyAccountSendResponse> {
        override fun createFromParcel(parcel: Parcel): VerifyAccountSendResponse {
            return VerifyAccountSendResponse(parcel)
        }

        override fun newArray(size: Int): Array<VerifyAccountSendResponse?> {
            return arrayOfNulls(size)
        }
    }
}
