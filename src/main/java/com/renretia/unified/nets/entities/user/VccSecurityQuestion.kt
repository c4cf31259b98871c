/*
 * Carries one security question's code and text, read from JSON by Gson and passed between Android
 * components as a Parcelable.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class VccSecurityQuestion(
    @SerializedName("code")
    val code: String?,
    @SerializedName("content")
    val content: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes code then content, and createFromParcel reads them back in that order, so the two
     * must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(code)
            writeString(content)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VccSecurityQuestion> {
            override fun createFromParcel(parcel: Parcel): VccSecurityQuestion {
                // A null string written earlier reads back as null, which both nullable properties
                // accept.
                return VccSecurityQuestion(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<VccSecurityQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
