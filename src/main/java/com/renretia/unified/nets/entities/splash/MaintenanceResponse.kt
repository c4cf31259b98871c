/*
 * Gson wrapper whose single nullable maintenanceSchedule field carries the schedule record.
 */
package com.renretia.unified.nets.entities.splash

import com.google.gson.annotations.SerializedName

data class MaintenanceResponse(
        @field:SerializedName("maintenanceSchedule")
        var maintenanceSchedule: MaintenanceSchedule?
)
