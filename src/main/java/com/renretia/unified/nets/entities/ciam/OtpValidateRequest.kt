package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * Both values are required, and neither field accepts null.
 */
data class OtpValidateRequest(
    @b_2("otpValue")
    val otpValue: String,

    @b_2("userId")
    val userId: String
)
