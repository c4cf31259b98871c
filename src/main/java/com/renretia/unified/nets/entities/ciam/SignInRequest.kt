package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * authCode is nullable and mutable, so it can be set after construction.
 */
data class SignInRequest(
    @b_2("authCode")
    var authCode: String?
)
