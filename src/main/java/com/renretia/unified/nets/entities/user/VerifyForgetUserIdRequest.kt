/*
 * Request body for verifying a forgotten user ID by full name, mobile phone and security answer.
 */
package com.renretia.unified.nets.entities.user

import com.google.gson.annotations.SerializedName

data class VerifyForgetUserIdRequest(
        @SerializedName("fullName")
        val fullName: String,
        @SerializedName("mobilePhone")
        val mobilePhone: String,
        @SerializedName("securityAnswer")
        val securityAnswer: String
) {
}
