package com.renretia.unified.nets.entities.promo

import V6.b_2

/**
 * user may be null, so callers must handle a missing value.
 */
data class Presentee(

    @b_2("admDate")
    val admDate: Long,

    @b_2("user")
    val user: String?
)
