/*
 * Home card of type Card.VCC holding optional wallet details and the latest transaction, both
 * nullable until loaded.
 */
package com.renretia.unified.nets.entities.home

import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse

class VCCCard(
        var walletInfo: ViewWalletReponse? = null,
        var latestTransaction:VCCTransactionResponse? =null
) : BaseCard() {
    override fun type(): Int {
        return Card.VCC
    }
}
