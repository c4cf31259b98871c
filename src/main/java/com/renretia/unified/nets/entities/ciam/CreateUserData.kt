/*
 * Gson-mapped payload of a create-user reply; every field is nullable, and otpMode and email
 * default to null when built in code.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class CreateUserData(
    @SerializedName("userid")
    val userId: String?,

    @SerializedName("onboardingId")
    val onboardingId: String?,

    @SerializedName("emailFlag")
    val emailFlag: Boolean?,

    @SerializedName("mobileFlag")
    val mobileFlag: Boolean?,

    @SerializedName("otpMode")
    val otpMode: String? = null,

    @SerializedName("email")
    val email: String? = null
)
