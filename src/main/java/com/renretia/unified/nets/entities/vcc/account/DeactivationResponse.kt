package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName

/**
 * Deactivation response
 */
data class DeactivationResponse(

    @SerializedName("accountType") val accountType: String?,
    @SerializedName("bankAccountName") val bankAccountName: String?,
    @SerializedName("bankAccountNumber") val bankAccountNumber: String?,
    @SerializedName("bankId") val bankId: String?,
    @SerializedName("bankName") val bankName: String?,
    @SerializedName("createdAt") val createdAt: Long,
    @SerializedName("custId") val custId: String?,
    @SerializedName("feedback") val feedback: String?,
    @SerializedName("id") val id: Int,
    @SerializedName("sofId") val sofId: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("updatedAt") val updatedAt: Long
)
