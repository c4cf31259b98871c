package com.renretia.unified.nets.entities.prepaid

import V6.b_2

/**
 * Every field is nullable, so callers must handle any of them being absent.
 */
data class NPCTransactionList (
    @b_2("balance") val balance: Int?,
    @b_2("cardNo") val cardNo: String?,
    @b_2("expDate") val expDate: String?,
    @b_2("transactions") val transactions: java.util.ArrayList<PrepaidTransaction>?,
    @b_2("walletStatus") val walletStatus: String?)
