package com.renretia.unified.nets.entities.promo

import V6.b_2

/**
 * message may be null, but status is always present as non-null.
 */
data class ValidCodeResponse(

    @b_2("message")
    val message: String?,

    @b_2("status")
    val status: Boolean
)
