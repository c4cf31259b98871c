package com.renretia.unified.nets.entities.notification

import json.JsonKey

/**
 * Holds one timestamp under "lastCreated", non-null with no default.
 */
data class NotificationLastCreated(
    @JsonKey("lastCreated") val lastCreated: Long,
)
