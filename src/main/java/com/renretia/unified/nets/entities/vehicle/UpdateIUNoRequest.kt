/*
 * A request body that Gson serializes as a JSON object with one iuNo key.
 */
package com.renretia.unified.nets.entities.vehicle

import com.google.gson.annotations.SerializedName

data class UpdateIUNoRequest(
    @field:SerializedName("iuNo")
    val iuNo: String
)
