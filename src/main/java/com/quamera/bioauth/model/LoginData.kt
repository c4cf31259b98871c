/*
 * Immutable login result: both tokens are required; expiry, user and id token are optional.
 */
package com.quamera.bioauth.model

data class LoginData(
    val accessToken: String,
    val refreshToken: String,
    val expiryTimestamp: Long?,
    val userId: String?,
    val idToken: String?
)
