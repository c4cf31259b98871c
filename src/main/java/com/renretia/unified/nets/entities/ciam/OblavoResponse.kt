/*
 * Gson model of a response envelope holding status, message, an OblavoData payload, next action,
 * profile id and error details.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName
import com.renretia.unified.nets.entities.error.ErrorData

/**
 * Every field is nullable with a null default, so JSON keys that are absent leave null and the
 * class builds with no arguments.
 */
data class OblavoResponse(
    @SerializedName("status")
    val status: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("data")
    val data: OblavoData? = null,
    @SerializedName("next_action")
    val nextAction: NextAction? = null,
    @SerializedName("profile_id")
    val profileId: Int? = null,
    @SerializedName("error")
    val error: ErrorData? = null
)
