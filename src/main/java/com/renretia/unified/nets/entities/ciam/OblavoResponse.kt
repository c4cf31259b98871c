package com.renretia.unified.nets.entities.ciam

import V6.b_2
import com.renretia.unified.nets.entities.error.ErrorData

/**
 * Every field defaults to null, so callers must check status, data and error before use.
 */
data class OblavoResponse(
    @b_2("status")
    val status: Int? = null,
    @b_2("message")
    val message: String? = null,
    @b_2("data")
    val data: OblavoData? = null,
    @b_2("next_action")
    val nextAction: NextAction? = null,
    @b_2("profile_id")
    val profileId: Int? = null,
    @b_2("error")
    val error: ErrorData? = null
)
