/*
 * Bundles a card's balance, number, expiry date and elmeLinEnabled flag as one value-compared
 * record.
 */
package com.renretia.unified.nets.utils

data class CardDetails(
    val balance: String,
    val cardNumber: String,
    val expiryDate: String,
    val elmeLinEnabled: Boolean
)
