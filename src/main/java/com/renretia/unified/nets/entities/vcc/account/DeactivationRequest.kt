package com.renretia.unified.nets.entities.vcc.account

import V6.b_2

/**
 * Deactivation Request
 */
data class DeactivationRequest(
    @b_2("accountName") val accountName: String? = null,
    @b_2("accountNumber") val accountNumber: String? = null,
    @b_2("bankId") val bankId: String? = null,
    @b_2("reason") val reason: String
)
