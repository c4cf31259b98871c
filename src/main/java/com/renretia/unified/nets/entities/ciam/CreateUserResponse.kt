/*
 * Create-user reply envelope; Gson maps next_action onto nextAction, and data, nextAction and
 * error stay null when the JSON omits them.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class CreateUserResponse(
    @SerializedName("status")
    val status: Int?,

    @SerializedName("message")
    val message: String?,

    @SerializedName("data")
    val data: CreateUserData? = null,

    @SerializedName("next_action")
    val nextAction: NextAction? = null,

    @SerializedName("error")
    val error: CreateUserError? = null
)
