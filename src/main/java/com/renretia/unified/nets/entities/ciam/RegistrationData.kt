/*
 * Collects sign-up input, checks it, and turns it into a CreateUserRequest, and can also be passed
 * between Android components as a Parcelable. Every field is written as a string in declaration
 * order, and CREATOR reads them back in that same order.
 */
package com.renretia.unified.nets.entities.ciam




import android.os.Parcel
import android.os.Parcelable

data class RegistrationData(
    val email: String,
    val mobileNo: String,
    val password: String,
    val countryCode: String = "+65",
    val areaCode:String ?= null,
    val sessionId: String? = null,
    val nonce: String? = null,
    val url: String? = null
): Parcelable {
    /**
     * Joins countryCode and mobileNo with no separator: "+65" and "91234567" give "+6591234567".
     * areaCode is not part of the result.
     */
    val fullPhoneNumber: String
        get() = countryCode + mobileNo

    /**
     * Only email, mobileNo and password are checked; values made only of whitespace count as
     * blank.
     */
    fun isValid(): Boolean{
        return !email.isBlank()
                && !mobileNo.isBlank()
                && !password.isBlank()
    }

    /**
     * Passes the combined phone number rather than mobileNo, and the fourth argument is always
     * true.
     */
    fun toCreateUserRequest() = CreateUserRequest(
        email,
        fullPhoneNumber,
        password,
        true
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(mobileNo)
        parcel.writeString(password)
        parcel.writeString(countryCode)
        parcel.writeString(areaCode)
        parcel.writeString(sessionId)
        parcel.writeString(nonce)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RegistrationData> {
        override fun createFromParcel(parcel: Parcel): RegistrationData {
            return RegistrationData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RegistrationData?> {
            return arrayOfNulls(size)
        }
    }
}
