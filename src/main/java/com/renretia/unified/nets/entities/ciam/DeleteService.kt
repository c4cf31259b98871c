/*
 * Holds one service's deletion check parsed from JSON and copies it through an Android Parcel and
 * back. writeToParcel and the private Parcel constructor walk the fields in the same order:
 * serviceId, exists, deleteable, message.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class DeleteService(
    @SerializedName("serviceId")
    val serviceId: String?,
    @SerializedName("exists")
    val exists: Boolean?,
    @SerializedName("deletable")
    val deleteable: Boolean?,
    @SerializedName("message")
    val message: String?
) : Parcelable {
    override fun toString(): String {
        return "serviceId: $serviceId\nexists: $exists\ndeleteable: $deleteable\nmessage: $message"
    }

    /**
     * Each nullable Boolean is read as a presence int, and only when that int is nonzero is a
     * second int read as the value.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(serviceId)

            // A 1 comes before the value and a lone 0 marks null, so false writes 1, 0 and null
            // writes just 0.
            exists?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            deleteable?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)

            writeString(message)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeleteService> {
            override fun createFromParcel(parcel: Parcel): DeleteService = DeleteService(parcel)
            override fun newArray(size: Int): Array<DeleteService?> = arrayOfNulls(size)
        }
    }
}
