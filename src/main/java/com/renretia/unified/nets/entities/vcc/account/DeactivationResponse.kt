package com.renretia.unified.nets.entities.vcc.account

import V6.b_2

/**
 * Deactivation response
 */
data class DeactivationResponse(

    @b_2("accountType") val accountType: String?,
    @b_2("bankAccountName") val bankAccountName: String?,
    @b_2("bankAccountNumber") val bankAccountNumber: String?,
    @b_2("bankId") val bankId: String?,
    @b_2("bankName") val bankName: String?,
    @b_2("createdAt") val createdAt: Long,
    @b_2("custId") val custId: String?,
    @b_2("feedback") val feedback: String?,
    @b_2("id") val id: Int,
    @b_2("sofId") val sofId: String?,
    @b_2("status") val status: String?,
    @b_2("updatedAt") val updatedAt: Long
)
