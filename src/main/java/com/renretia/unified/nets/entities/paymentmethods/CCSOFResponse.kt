/*
 * Holds one saved payment card as read by Gson from JSON, and lets Android components pass it to
 * each other as a Parcelable. Gson skips the @Transient fields, but the parcel still carries them.
 * writeToParcel and Creator.createFromParcel must handle fields in the same order. Each nullable
 * value goes in as a presence int followed by the value only when present.
 */
package com.renretia.unified.nets.entities.paymentmethods

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CCSOFResponse(
    @field:SerializedName("cardId")
    var cardId: Long,
    @field:SerializedName("cardNo")
    var cardNo: String? = null,
    @field:SerializedName("cardType")
    var cardType: String? = null,
    @field:SerializedName("isDefault")
    var default: Boolean? = null,
    @field:SerializedName("expDate")
    var expDate: String? = null,
    @field:SerializedName("allVehiclesRemoved")
    var allVehiclesRemoved: Boolean? = null,
    @field:SerializedName("txnFee")
    var txnFee: Int = 0,
    @Transient
    var cvv: String? = null,
    @Transient
    var isTemporaryCard: Boolean = false,
    @Transient
    var ncId: Long? = 0L,
    @Transient
    var muid: String? = null,
    @Transient
    var muuid: String? = null,
    @Transient
    var isShowNew: Boolean = false,
    @Transient
    var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(cardId)
        parcel.writeString(cardNo)
        parcel.writeString(cardType)
        // A nullable Boolean takes one or two ints. For example, false writes 1 then 0, true
        // writes 1 then 1, and null writes a single 0. The Creator reads the flag first and reads
        // the value only when the flag is nonzero.
        default?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        parcel.writeString(expDate)
        allVehiclesRemoved?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) }
            ?: parcel.writeInt(0)
        parcel.writeInt(txnFee)
        parcel.writeString(cvv)
        parcel.writeInt(if (isTemporaryCard) 1 else 0)
        // ncId uses the same presence flag, followed by a long instead of an int.
        ncId?.let { parcel.writeInt(1); parcel.writeLong(it) } ?: parcel.writeInt(0)
        parcel.writeString(muid)
        parcel.writeString(muuid)
        parcel.writeInt(if (isShowNew) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CCSOFResponse> {
        override fun createFromParcel(parcel: Parcel): CCSOFResponse {
            // These arguments are positional. Their order must match both the constructor and
            // writeToParcel, or every later read picks up the wrong field.
            return CCSOFResponse(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt().let { if (it == 0) null else parcel.readLong() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<CCSOFResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        const val NETS_CARD_ID = -3L
        const val EMPTY_CARD_ID = -1L
        const val EMPTY_NETS_CARD_ID = -2L

        @JvmField
        val CREATOR: Parcelable.Creator<CCSOFResponse> = Creator()

        /**
         * This single shared instance has cardId 0 and all other fields at their defaults. Its
         * properties are mutable vars, so any change to it is seen by every holder.
         */
        val empty: CCSOFResponse = CCSOFResponse(0L)
    }
}
