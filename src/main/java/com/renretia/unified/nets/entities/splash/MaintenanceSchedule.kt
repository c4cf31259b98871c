/*
 * Gson-mapped maintenance window with an active flag, id, message and Long start and end times,
 * each nullable so absent JSON keys stay null.
 */
package com.renretia.unified.nets.entities.splash

import com.google.gson.annotations.SerializedName

data class MaintenanceSchedule(
        @field:SerializedName("active")
        val active: Boolean?,
        @field:SerializedName("endTime")
        val endTime: Long?,
        @field:SerializedName("id")
        val id: Int?,
        @field:SerializedName("message")
        val message: String?,
        @field:SerializedName("startTime")
        val startTime: Long?
)
