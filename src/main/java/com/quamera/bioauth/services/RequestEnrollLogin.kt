/*
 * Gson request body; SerializedName maps each property to its JSON key, so encdata is sent as
 * encBiometricId.
 */
package com.quamera.bioauth.services

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
internal data class RequestEnrollLogin(
    @SerializedName("kr") val token: String?,
    @SerializedName("encBiometricId") val encdata: String?,
    @SerializedName("encClientRandom") val crn: String?,
    @SerializedName("encUsername") val username: String?
)
