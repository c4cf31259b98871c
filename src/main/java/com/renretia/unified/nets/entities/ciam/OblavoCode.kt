package com.renretia.unified.nets.entities.ciam

import V6.b_2

/**
 * params is non-null, so a value must be supplied at construction.
 */
data class OblavoCode(
    @b_2("params")
    var params: String
)
