/*
 * Keeps five strings together; unlike the request class, it has no Gson annotations.
 */
package com.renretia.unified.nets.entities.ciam

data class OtpValidationParams(
    val url: String,
    val sessionId: String,
    val nonce: String,
    val otp: String,
    val userId: String
)
