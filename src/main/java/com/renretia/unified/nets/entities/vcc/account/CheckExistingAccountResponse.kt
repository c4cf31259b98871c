package com.renretia.unified.nets.entities.vcc.account

import V6.b_2

/**
 * Check existing account Response
 *
 */
data class CheckExistingAccountResponse(
    /**
     * Exist
     *
     * true if the account already exists
     */
    @b_2("exist")
    val exist: Boolean,
)
