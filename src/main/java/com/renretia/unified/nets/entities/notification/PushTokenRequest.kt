package com.renretia.unified.nets.entities.notification

import json.JsonKey

/**
 * Both fields are non-null, so deviceType and token must always be supplied.
 */
data class PushTokenRequest(
    @JsonKey("deviceType") val deviceType: String,
    @JsonKey("token") val token: String,
)
