package com.renretia.unified.nets.entities.promo

import V6.b_2

/**
 * promoCode and presenteeList may be null, while remaining is never null.
 */
data class PresenteeResponse(

    @b_2("codePromo")
    val promoCode: String?,

    @b_2("listPresentee")
    val presenteeList: ArrayList<Presentee>?,

    @b_2("remaining")
    val remaining: Int
)
