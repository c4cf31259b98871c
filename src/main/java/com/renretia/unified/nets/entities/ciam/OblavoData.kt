package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * Every field defaults to null, so OblavoData() builds with no arguments.
 */
data class OblavoData(
    @b_2("sessionId")
    val sessionId: String? = null,
    @b_2("authURL")
    val authURL: String? = null,
    @b_2("callbackURL")
    val callbackURL: String? = null
)
