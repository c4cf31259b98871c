package com.renretia.unified.nets.entities.splash

import json.JsonKey

/**
 * Every field is nullable; check startTime and endTime for null before comparing them.
 */
data class MaintenanceSchedule(
        @field:JsonKey("active")
        val active: Boolean?,
        @field:JsonKey("endTime")
        val endTime: Long?,
        @field:JsonKey("id")
        val id: Int?,
        @field:JsonKey("message")
        val message: String?,
        @field:JsonKey("startTime")
        val startTime: Long?
)
