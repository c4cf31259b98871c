package com.renretia.unified.nets.entities.user

import V6.b_2

/**
 * userId is nullable, so callers must handle a response without one.
 */
data class VerifyForgetUserIdResponse (
        @b_2("userId")
    val userId: String?
) {
}
