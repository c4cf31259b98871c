package com.renretia.unified.nets.entities.promo

import V6.b_2

/**
 * referralCode is non-null, so a value is required to build this.
 */
data class ReferralRequest(

    @b_2("referralCode")
    val referralCode: String
)
