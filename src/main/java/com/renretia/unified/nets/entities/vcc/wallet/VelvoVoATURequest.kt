package com.renretia.unified.nets.entities.vcc.wallet

import V6.b_2

/**
 * promoCode defaults to null, so callers may leave it out.
 */
data class VelvoVoATURequest(
    @b_2("cardId") val cardId: Long,
    @b_2("thresholdAmount") val thresholdAmount: Long,
    @b_2("promoCode") val promoCode: String? = null,
    @b_2("topupAmount") val topUpAmount: Long
) {

}
