package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * Only sessionId has a default; the other five must be passed, even as null.
 */
data class OblavoUserInfo(
    @b_2("status")
    val status: Int?,
    @b_2("message")
    val message: String?,
    @b_2("data")
    val data: UserData?,
    @b_2("profile_id")
    val profileId: Int?,
    @b_2("next_action")
    val nextAction: NextAction?,
    @b_2("session_id")
    val sessionId: String? = null,
)
