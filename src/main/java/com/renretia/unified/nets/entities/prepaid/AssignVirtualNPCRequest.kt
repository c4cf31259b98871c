/*
 * Carries a par and an email as a request body that Gson writes under the SerializedName wire
 * names, and as a Parcelable so it can pass between Android components. writeToParcel writes par
 * then email, and Creator reads them back in that same order, so the two must change together.
 */
package com.renretia.unified.nets.entities.prepaid

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

/**
 * Each SerializedName gives the wire name used for that field when the request is converted to JSON.
 */
data class AssignVirtualNPCRequest(@field:SerializedName("par") val par: String? = null,
                                   @field:SerializedName("email") val email: String? = null) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(par)
        dest.writeString(email)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssignVirtualNPCRequest> = Creator()
    }

    @Suppress("unused")
    class Creator : Parcelable.Creator<AssignVirtualNPCRequest> {
        override fun createFromParcel(parcel: Parcel): AssignVirtualNPCRequest {
            // Order must match writeToParcel; a null written by writeString comes back as null
            // from readString.
            return AssignVirtualNPCRequest(
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<AssignVirtualNPCRequest?> {
            return arrayOfNulls(size)
        }
    }
}
