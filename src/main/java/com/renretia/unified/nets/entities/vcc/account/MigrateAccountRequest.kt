package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName

/**
 * Migrate Account Request
 *
 */
data class MigrateAccountRequest(
    @SerializedName("loginId") val loginId: String,
    @SerializedName("password") val password: String
)
