package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * details is typed Any?, so check its runtime type before use.
 */
data class CreateUserError(
    @JsonKey("code")
    val code: String?,

    @JsonKey("details")
    val details: Any? = null
)
