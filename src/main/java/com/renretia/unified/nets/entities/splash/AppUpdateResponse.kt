/*
 * Gson-mapped app update record; the JSON keys display and skippable map to isDisplay and canSkip,
 * and each field is nullable, so missing keys stay null.
 */
package com.renretia.unified.nets.entities.splash

import com.google.gson.annotations.SerializedName

data class AppUpdateResponse(
        @field:SerializedName("description")
        val description: String?,

        @field:SerializedName("display")
        val isDisplay: Boolean?,

        @field:SerializedName("osType")
        val osType: String?,

        @field:SerializedName("skippable")
        val canSkip: Boolean?,

        @field:SerializedName("version")
        val version: String?
)
