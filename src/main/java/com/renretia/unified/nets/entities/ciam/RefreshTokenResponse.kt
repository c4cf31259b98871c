/*
 * Gson-parsed token refresh result. Every field is nullable, so a missing JSON key leaves that
 * property null.
 */
package com.renretia.unified.nets.entities.ciam

import com.google.gson.annotations.SerializedName

data class RefreshTokenResponse(
    @SerializedName("accessToken")
    val accessToken: String?,
    @SerializedName("expiryTimestamp")
    val expiryTimestamp: Long?,
    @SerializedName("refreshToken")
    val refreshToken: String?,
    @SerializedName("userId")
    val userId: String?
) {
    /**
     * Prints one labelled field per line; trimIndent strips the raw string's shared indentation.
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
