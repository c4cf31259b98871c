package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName as JsonKey

import androidx.annotation.Keep

/**
 * JSON "errorCode" maps to respCode and "message" to respDesc; both nullable.
 */
@Keep
internal data class ResponseGeneral(
    @JsonKey("errorCode")
    val respCode: Int?,
    @JsonKey("message")
    val respDesc: String?
)
