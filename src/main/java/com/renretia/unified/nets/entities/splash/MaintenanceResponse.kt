package com.renretia.unified.nets.entities.splash

import json.JsonKey

/**
 * The schedule is nullable and mutable; check it for null before reading it.
 */
data class MaintenanceResponse(
        @field:JsonKey("maintenanceSchedule")
        var maintenanceSchedule: MaintenanceSchedule?
)
