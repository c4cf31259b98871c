/*
 * Pairs a "par" value with a "userIdTokenDP" value for Gson, and writes both into a Parcel as two
 * strings.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class UnAssignVirtualNPCRequest(
    @SerializedName("par") val par: String? = null,
    @SerializedName("userIdTokenDP") val userIdTokenDP: String? = null
) : Parcelable {

    /**
     * Reads in the same order writeToParcel writes: par first, then userIdTokenDP. A null written
     * by writeString reads back as null from readString, so a missing value stays null after the
     * round trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    )


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(par)
        writeString(userIdTokenDP)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UnAssignVirtualNPCRequest> {
            override fun createFromParcel(parcel: Parcel): UnAssignVirtualNPCRequest {
                return UnAssignVirtualNPCRequest(parcel)
            }

            override fun newArray(size: Int): Array<UnAssignVirtualNPCRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
