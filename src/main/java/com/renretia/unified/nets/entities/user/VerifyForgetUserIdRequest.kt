package com.renretia.unified.nets.entities.user

import V6.b_2

/**
 * All three fields are non-null, so each must be supplied at construction.
 */
data class VerifyForgetUserIdRequest(
        @b_2("fullName")
        val fullName: String,
        @b_2("mobilePhone")
        val mobilePhone: String,
        @b_2("securityAnswer")
        val securityAnswer: String
) {
}
