/*
 * Carries one integer, mapped by Gson from the JSON key count.
 */
package com.renretia.unified.nets.entities.notification

import com.google.gson.annotations.SerializedName

data class CountNotificationResponse(
    @SerializedName("count") val count: Int,
)
