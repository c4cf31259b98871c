package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * tnc defaults to true, so acceptance is sent unless overridden.
 */
data class CreateUserRequest(
    @JsonKey("email")
    val email: String,

    @JsonKey("mobileNo")
    val mobileNo: String,

    @JsonKey("password")
    val password: String,

    @JsonKey("tnc")
    val tnc: Boolean = true
)
