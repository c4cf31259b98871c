/*
 * Holds a full name and mobile phone that Gson maps to the JSON keys "fullName" and "mobilePhone",
 * and lets Android pass it in a Parcel: writeToParcel writes both strings, and CREATOR reads them
 * back in that same order.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ForgetUserIdRequest(
    @field:SerializedName("fullName")
    val fullName: String,
    @field:SerializedName("mobilePhone")
    val mobilePhone: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForgetUserIdRequest>  = object : Parcelable.Creator<ForgetUserIdRequest>{
            override fun createFromParcel(source: Parcel): ForgetUserIdRequest {
                // Reads must follow the write order, name then phone; the !! throws only if the
                // parcel holds a null string here.
                return ForgetUserIdRequest(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<ForgetUserIdRequest?> {
                return arrayOfNulls<ForgetUserIdRequest>(size)
            }

        }

    }

    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fullName)
        dest.writeString(mobilePhone)
    }

}
