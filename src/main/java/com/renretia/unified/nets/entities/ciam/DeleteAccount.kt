package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * success is nullable, so null is neither a true nor false result.
 */
data class DeleteAccount(
    @JsonKey("success")
    val success: Boolean?,
    @JsonKey("message")
    val message: String?,
)
