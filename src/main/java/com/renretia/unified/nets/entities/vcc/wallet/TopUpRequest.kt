package com.renretia.unified.nets.entities.vcc.wallet

import V6.b_2

/**
 * The annotation values are the wire keys. cardId is Int here but Long in VelvoVoATURequest.
 */
data class TopUpRequest(
    @b_2("cardId") val cardId: Int,
    @b_2("topupAmount") val topUpAmount: Long
) {
}
