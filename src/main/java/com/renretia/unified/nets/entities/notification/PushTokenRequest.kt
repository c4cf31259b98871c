/*
 * Pairs a device type and a token that Gson maps to JSON fields.
 */
package com.renretia.unified.nets.entities.notification

import com.google.gson.annotations.SerializedName

data class PushTokenRequest(
    @SerializedName("deviceType") val deviceType: String,
    @SerializedName("token") val token: String,
)
