/*
 * Holds a user's profile details and verification flags, mapped by Gson from JSON keys that match
 * the property names, and makes them parcelable. writeToParcel writes the seven fields in
 * declaration order and CREATOR reads them back in exactly that order, so adding or moving a field
 * means changing both together.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class UserAttributes(
        @field:SerializedName("additionalInfoAdded")
        val additionalInfoAdded: Boolean,
        @field:SerializedName("email")
        val email: String,
        @field:SerializedName("fullName")
        val fullName: String?,
        @field:SerializedName("mobileNumber")
        val mobileNumber: String?,
        @field:SerializedName("nricVerified")
        val nricVerified: Boolean,
        @field:SerializedName("verified")
        val verified: Boolean,
        @field:SerializedName("userIdToken")
        val userIdToken: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserAttributes> = object : Parcelable.Creator<UserAttributes>{
            override fun createFromParcel(source: Parcel): UserAttributes {
                // Any nonzero int reads back as true. Email uses !! because it is the only
                // non-null string, while fullName, mobileNumber and userIdToken may come back
                // null.
                return UserAttributes(
                        source.readInt() != 0,
                        source.readString()!!,
                        source.readString(),
                        source.readString(),
                        source.readInt() != 0,
                        source.readInt() != 0,
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<UserAttributes?> {
               return arrayOfNulls<UserAttributes>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each Boolean is written as 1 or 0 to match the nonzero test in createFromParcel.
        dest.writeInt(if(additionalInfoAdded) 1 else 0)
        dest.writeString(email)
        dest.writeString(fullName)
        dest.writeString(mobileNumber)
        dest.writeInt(if(nricVerified) 1 else 0)
        dest.writeInt(if(verified) 1 else 0)
        dest.writeString(userIdToken)
    }
}
