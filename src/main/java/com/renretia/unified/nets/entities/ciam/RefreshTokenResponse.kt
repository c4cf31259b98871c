package com.renretia.unified.nets.entities.ciam

import V6.b_2

data class RefreshTokenResponse(
    @b_2("accessToken")
    val accessToken: String?,
    @b_2("expiryTimestamp")
    val expiryTimestamp: Long?,
    @b_2("refreshToken")
    val refreshToken: String?,
    @b_2("userId")
    val userId: String?
) {
    /**
     * Prints each field on its own line under labels that differ from the property names.
     * trimIndent removes the common indent.
     */
    override fun toString(): String {
        return """
            access_token: $accessToken
            expired_time: $expiryTimestamp
            refresh_token: $refreshToken
            userId: $userId
        """.trimIndent()
    }
}
