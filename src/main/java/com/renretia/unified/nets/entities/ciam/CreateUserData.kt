package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * JSON key "userid" is all lowercase; otpMode and email default to null.
 */
data class CreateUserData(
    @JsonKey("userid")
    val userId: String?,

    @JsonKey("onboardingId")
    val onboardingId: String?,

    @JsonKey("emailFlag")
    val emailFlag: Boolean?,

    @JsonKey("mobileFlag")
    val mobileFlag: Boolean?,

    @JsonKey("otpMode")
    val otpMode: String? = null,

    @JsonKey("email")
    val email: String? = null
)
