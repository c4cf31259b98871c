package com.renretia.unified.nets.entities.vcc.wallet

import V6.b_2

/**
 * defaultCard may be absent and is nullable. currTpuAmt is not.
 */
data class ViewVccAtuResponse(
    @b_2("currTpuAmt") val currTpuAmt: Long,
    @b_2("defaultCard") val defaultCard: String?
) {

}
