/*
 * Holds a response code and an optional error description, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable.
 */
package com.renretia.unified.nets.entities.nfp.autopass

import com.google.gson.annotations.SerializedName

import android.os.Parcel
import android.os.Parcelable

data class APBaseResponse(
    @field:SerializedName("respCode") val respCode: Int,
    @field:SerializedName("errorDesc") val errorDesc: String?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(respCode)
        dest.writeString(errorDesc)
    }

    /**
     * createFromParcel must read in the same order writeToParcel writes, the Int first and then
     * the nullable String, or the values land in the wrong fields.
     */
    companion object CREATOR : Parcelable.Creator<APBaseResponse> {
        override fun createFromParcel(parcel: Parcel) =
            APBaseResponse(
                respCode = parcel.readInt(),
                errorDesc = parcel.readString())


        override fun newArray(size: Int): Array<APBaseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
