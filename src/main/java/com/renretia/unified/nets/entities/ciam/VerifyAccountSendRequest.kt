package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * Only otpMode may be null; userId must always be given.
 */
data class VerifyAccountSendRequest(
    @field:b_2("otpMode")
    private val otpMode: String?,
    @field:b_2("userId")
    private val userId: String,
)
