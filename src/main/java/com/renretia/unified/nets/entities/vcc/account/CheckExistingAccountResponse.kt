package com.renretia.unified.nets.entities.vcc.account

import com.google.gson.annotations.SerializedName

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
    @SerializedName("exist")
    val exist: Boolean,
)
