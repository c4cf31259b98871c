/*
 * Sign-up body Gson writes as JSON with keys email, mobileNo, password and tnc; tnc defaults to
 * true.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class CreateUserRequest(
    @SerializedName("email")
    val email: String,

    @SerializedName("mobileNo")
    val mobileNo: String,

    @SerializedName("password")
    val password: String,

    @SerializedName("tnc")
    val tnc: Boolean = true
)
