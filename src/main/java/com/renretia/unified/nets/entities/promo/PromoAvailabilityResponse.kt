package com.renretia.unified.nets.entities.promo

import V6.b_2

/**
 * This is nullable, so a missing value stays distinct from false.
 */
data class PromoAvailabilityResponse(

    @b_2("viewPromo")
    val shouldViewPromo: Boolean?
)
