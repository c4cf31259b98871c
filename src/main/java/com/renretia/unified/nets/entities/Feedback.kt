/*
 * Gson model of one feedback entry: app and OS versions, content text, creation time, device type,
 * id and user id. Every property is read-only and nullable, and @Keep keeps the class from being
 * removed or renamed by code shrinking.
 */
package com.renretia.unified.nets.entities

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Feedback(
        @SerializedName("appVersion")
        val appVersion: String?,
        @SerializedName("content")
        val content: String?,
        @SerializedName("createdAt")
        val createdAt: Long?,
        @SerializedName("deviceType")
        val deviceType: String?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("osVersion")
        val osVersion: String?,
        @SerializedName("userId")
        val userId: String?)
