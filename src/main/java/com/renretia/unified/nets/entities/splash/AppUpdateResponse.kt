package com.renretia.unified.nets.entities.splash

import json.JsonKey

/**
 * Every field is nullable, so callers must handle null for each one, including isDisplay and
 * canSkip.
 */
data class AppUpdateResponse(
        @field:JsonKey("description")
        val description: String?,

        @field:JsonKey("display")
        val isDisplay: Boolean?,

        @field:JsonKey("osType")
        val osType: String?,

        @field:JsonKey("skippable")
        val canSkip: Boolean?,

        @field:JsonKey("version")
        val version: String?
)
