/*
 * Wraps an optional security question taken from the JSON key "securityQuestion" and makes it
 * parcelable: writeToParcel puts a 1 or 0 presence marker ahead of the question's own fields, and
 * CREATOR reads that marker to decide whether to rebuild the question.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

data class ForgetUserIdResponse(
    @field:SerializedName("securityQuestion")
    val securityQuestion: VccSecurityQuestion?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ForgetUserIdResponse> = object : Parcelable.Creator<ForgetUserIdResponse>{
            override fun createFromParcel(source: Parcel): ForgetUserIdResponse {
                // A 0 marker gives null and reads nothing more; any other value hands the rest of
                // the parcel to VccSecurityQuestion's creator.
                return ForgetUserIdResponse(if (source.readInt() == 0) null else VccSecurityQuestion.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<ForgetUserIdResponse?> {
                return arrayOfNulls<ForgetUserIdResponse>(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(securityQuestion == null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            securityQuestion.writeToParcel(dest,flags)
        }
    }
}
