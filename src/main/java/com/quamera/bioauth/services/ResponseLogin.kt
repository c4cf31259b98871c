package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName as JsonKey

import androidx.annotation.Keep

/**
 * All fields are nullable while LoginData needs both tokens, so building one needs null checks on
 * accesstoken and refreshtoken.
 */
@Keep
internal data class ResponseLogin(
    @JsonKey("errorCode")
    val respCode: Int?,
    @JsonKey("message")
    val respDesc: String?,
    @JsonKey("srn")
    val srn: String?,
    @JsonKey("accessToken")
    val accesstoken: String?,
    @JsonKey("refreshToken")
    val refreshtoken: String?,
    @JsonKey("expiryTimestamp")
    val expiryTimestamp: Long?,
    @JsonKey("userId")
    val userId: String?,
    @JsonKey("idToken")
    val idToken: String?,
)
