package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName as JsonKey

import androidx.annotation.Keep

/**
 * Public, unlike the other service types; "pubMod" maps to mod, "pubExpo" to exp.
 */
@Keep
data class ResponseKey(
    @JsonKey("errorCode")
    val respCode: Int?,
    @JsonKey("message")
    val respDesc: String?,
    @JsonKey("pubMod")
    val mod: String?,
    @JsonKey("pubExpo")
    val exp: String?,
    @JsonKey("srn")
    val srn: String?,
    @JsonKey("kr")
    val token: String?)
