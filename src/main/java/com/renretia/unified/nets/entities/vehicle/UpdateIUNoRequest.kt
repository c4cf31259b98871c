package com.renretia.unified.nets.entities.vehicle

import V6.b_2

/**
 * Request body holding only the IU number, sent under the key iuNo.
 */
data class UpdateIUNoRequest(
    @field:b_2("iuNo")
    val iuNo: String
)
