/*
 * Gson response for a login call, carrying a status, srn and the token fields; these mirror
 * LoginData, but here all are nullable, so missing keys become null.
 */
package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
internal data class ResponseLogin(
    @SerializedName("errorCode")
    val respCode: Int?,
    @SerializedName("message")
    val respDesc: String?,
    @SerializedName("srn")
    val srn: String?,
    @SerializedName("accessToken")
    val accesstoken: String?,
    @SerializedName("refreshToken")
    val refreshtoken: String?,
    @SerializedName("expiryTimestamp")
    val expiryTimestamp: Long?,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("idToken")
    val idToken: String?,
)
