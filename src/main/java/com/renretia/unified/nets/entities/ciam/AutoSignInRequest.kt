package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * Both fields are non-nullable, so a request always carries both values.
 */
data class AutoSignInRequest(
    @JsonKey("custName")
    val custName: String,
    @JsonKey("enrollmentID")
    val enrollmentID: String
)
