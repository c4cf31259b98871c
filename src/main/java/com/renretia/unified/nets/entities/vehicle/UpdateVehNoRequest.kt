/*
 * A request body that Gson serializes as a JSON object with one vehNo key.
 */
package com.renretia.unified.nets.entities.vehicle

import com.google.gson.annotations.SerializedName

data class UpdateVehNoRequest(
    @field:SerializedName("vehNo")
    val vehNo: String
)
