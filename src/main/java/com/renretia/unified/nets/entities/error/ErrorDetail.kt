package com.renretia.unified.nets.entities.error

import json.JsonKey

/**
 * Both fields default to null, so either key may be absent.
 */
data class ErrorDetail(
    @JsonKey("field")
    val field: String? = null,
    @JsonKey("message")
    val message: String? = null
)
