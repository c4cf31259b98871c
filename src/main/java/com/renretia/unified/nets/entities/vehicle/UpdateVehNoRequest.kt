package com.renretia.unified.nets.entities.vehicle

import V6.b_2

/**
 * Request body holding only the vehicle number, sent under the key vehNo.
 */
data class UpdateVehNoRequest(
    @field:b_2("vehNo")
    val vehNo: String
)
