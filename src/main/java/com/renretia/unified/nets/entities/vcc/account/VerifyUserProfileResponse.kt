package com.renretia.unified.nets.entities.vcc.account

import V6.b_2

/**
 * Holds only one boolean, so the result is read from verified alone.
 */
data class VerifyUserProfileResponse (
    @b_2("verified") val verified : Boolean
)
