/*
 * Wraps one Long that Gson maps from the JSON key lastCreated.
 */
package com.renretia.unified.nets.entities.notification

import com.google.gson.annotations.SerializedName

data class NotificationLastCreated(
    @SerializedName("lastCreated") val lastCreated: Long,
)
