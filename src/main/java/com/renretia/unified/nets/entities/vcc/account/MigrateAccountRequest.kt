package com.renretia.unified.nets.entities.vcc.account

import V6.b_2

/**
 * Migrate Account Request
 *
 */
data class MigrateAccountRequest(
    @b_2("loginId") val loginId: String,
    @b_2("password") val password: String
)
