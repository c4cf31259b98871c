package com.renretia.unified.nets.entities.error

import json.JsonKey

/**
 * Both fields default to null, so a response missing either key still maps.
 */
data class ErrorData(
    @JsonKey("code")
    val code: String? = null,
    @JsonKey("details")
    val details: Any? = null
)
