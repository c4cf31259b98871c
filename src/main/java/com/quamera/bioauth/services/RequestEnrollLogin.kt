package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName as JsonKey

import androidx.annotation.Keep

@Keep
internal data class RequestEnrollLogin(
    @JsonKey("kr") val token: String?,
    @JsonKey("encBiometricId") val encdata: String?,
    @JsonKey("encClientRandom") val crn: String?,
    @JsonKey("encUsername") val username: String?
)
