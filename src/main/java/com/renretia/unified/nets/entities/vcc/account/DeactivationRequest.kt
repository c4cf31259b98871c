package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName

/**
 * Deactivation Request
 */
data class DeactivationRequest(
    @SerializedName("accountName") val accountName: String? = null,
    @SerializedName("accountNumber") val accountNumber: String? = null,
    @SerializedName("bankId") val bankId: String? = null,
    @SerializedName("reason") val reason: String
)
