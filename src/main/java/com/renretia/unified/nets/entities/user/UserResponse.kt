package com.renretia.unified.nets.entities.user

import V6.b_2

/**
 * data is nullable, so callers must check it before reading User.
 */
data class UserResponse(
        @b_2("data")
        val data: User?
) {
}
