package com.renretia.unified.nets.entities.ciam

import json.JsonKey

/**
 * Only status and message must be passed; "next_action" is snake case.
 */
data class CreateUserResponse(
    @JsonKey("status")
    val status: Int?,

    @JsonKey("message")
    val message: String?,

    @JsonKey("data")
    val data: CreateUserData? = null,

    @JsonKey("next_action")
    val nextAction: NextAction? = null,

    @JsonKey("error")
    val error: CreateUserError? = null
)
