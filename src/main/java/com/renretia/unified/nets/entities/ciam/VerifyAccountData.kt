/*
 * Holds a creation timestamp and a ttl parsed by Gson, and lets Android pass them between
 * components as a Parcelable.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class VerifyAccountData(
    @field:SerializedName("createdTimestamp")
    val createdTimestamp: Long?,
    @field:SerializedName("ttl")
    val ttl: Int?,
) : Parcelable {
    // Each nullable value is preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    /**
     * The write order must match the Parcel constructor's read order: flag then timestamp, then
     * flag then ttl; a null value writes only the 0 flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        createdTimestamp?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)

        ttl?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this companion by the name CREATOR to rebuild instances; newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<VerifyAccountData> {
        override fun createFromParcel(parcel: Parcel): VerifyAccountData {
            return VerifyAccountData(parcel)
        }

        override fun newArray(size: Int): Array<VerifyAccountData?> {
            return arrayOfNulls(size)
        }
    }
}
