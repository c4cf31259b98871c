package com.renretia.unified.nets.entities.notification

import json.JsonKey

/**
 * Only field is "count", with no default value, unlike the fields of NETSNotification.
 */
data class CountNotificationResponse(
    @JsonKey("count") val count: Int,
)
