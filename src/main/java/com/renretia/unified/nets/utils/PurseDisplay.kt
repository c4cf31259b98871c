package com.renretia.unified.nets.utils

import com.renretia.unified.cepas.purse.PurseRecord

/**
 * The card texts the purse Compose screens draw (balance, formatted CAN, expiry, auto top-up flag),
 * in the same formats as the purse detail screen; no record gives empty texts and auto top-up off.
 */
fun PurseRecord?.toPurseDisplay(): CardDetails {
    val data = CardDetailsMapper.fromPurseRecord(this)
    return CardDetails(data.balance, data.cardNumber, data.expiryDate, data.elmeLinEnabled)
}
