/*
 * Models a notification record that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. Gson maps the twelve annotated fields; isSelected and timeText are
 * marked @Transient, so Gson skips them, but they still travel through the parcel. writeToParcel
 * and Creator.createFromParcel must keep the same field order and types, since a Parcel is read
 * back by position and not by name.
 */
package com.renretia.unified.nets.entities.notification

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class NETSNotification(
    @SerializedName("content") val content: String? = null,
    @SerializedName("createdAt") val createdAt: Long = 0,
    @SerializedName("event") val event: Int = 0,
    @SerializedName("id") val id: Long = 0,
    @SerializedName("params") val params: String? = null,
    @SerializedName("promptExpiry") val promptExpiry: Long = 0,
    @SerializedName("seenAt") var seenAt: Long = 0,
    @SerializedName("sourceSystem") val sourceSystem: String? = null,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @Transient var isSelected: Boolean = false,
    @Transient var timeText: String? = null,
) : Parcelable {

    companion object {

        const val TYPE_NFP = "NFP"

        const val TYPE_NPC = "NPC"
        const val TYPE_NPP = "NPP"
        const val TYPE_PRM = "PRM"
        const val TYPE_SYS = "SYS"
        const val TYPE_TXN = "TXN"
        const val TYPE_VCC = "VCC"

        @JvmField
        val CREATOR: Parcelable.Creator<NETSNotification> = Creator()
    }

    class Creator : Parcelable.Creator<NETSNotification> {

        override fun createFromParcel(parcel: Parcel): NETSNotification {
            return NETSNotification(
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
            )
        }

        /**
         * The framework fills the null slots of this array afterward.
         */
        override fun newArray(size: Int): Array<NETSNotification?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Builds an instance holding only timeText: every numeric field stays 0, every other string
     * stays null, and isSelected stays false.
     */
    constructor(timeText: String) : this() {
        this.timeText = timeText
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeLong(createdAt)
        dest.writeInt(event)
        dest.writeLong(id)
        dest.writeString(params)
        dest.writeLong(promptExpiry)
        dest.writeLong(seenAt)
        dest.writeString(sourceSystem)
        dest.writeInt(status)
        dest.writeString(title)
        dest.writeString(type)
        dest.writeString(userId)
        // The flag is stored as 1 or 0, and createFromParcel reads any nonzero value back as true.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(timeText)
    }
}
