package com.renretia.unified.nets.entities.vcc.wallet

import V6.b_2

/**
 * topUpAmount is sent under the key "tpuAmt", not "topupAmount".
 */
data class TopupWithNewCardRequest(
    @b_2("cardName") val cardName: String,
    @b_2("cardNo") val cardNo: String,
    @b_2("cardType") val cardType: String,
    @b_2("cvv") val cvv: String,
    @b_2("expDate") val expDate: String,
    @b_2("tpuAmt") val topUpAmount: Long
) {

}
