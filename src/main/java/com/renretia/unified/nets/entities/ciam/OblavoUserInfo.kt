/*
 * Gson model of a user-info response holding status, message, UserData, profile id, next action
 * and session id.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

/**
 * Only sessionId has a default, so Kotlin callers must pass the other five, though each may be
 * null.
 */
data class OblavoUserInfo(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: UserData?,
    @SerializedName("profile_id")
    val profileId: Int?,
    @SerializedName("next_action")
    val nextAction: NextAction?,
    @SerializedName("session_id")
    val sessionId: String? = null,
)
