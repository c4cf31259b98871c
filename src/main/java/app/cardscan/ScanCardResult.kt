/*
 * Immutable result of one card scan: the number, an optional expiry, name and type, validity and
 * expiry flags, and the maximum CVV length.
 */
package app.cardscan

data class ScanCardResult private constructor(
    val cardNumber: String,
    val cardExpiry: String?,
    val cardName: String?,
    val cardType: String?,
    val isCardNumberValid: Boolean,
    val isCardExpired: Boolean,
    val cvvMaxLength: Int
) {
    /**
     * Public constructor that just reorders its arguments into the private primary one. Callers
     * pass validity and CVV length before the type and the expired flag.
     */
    constructor(
        cardNumber: String,
        cardExpiry: String?,
        cardName: String?,
        isCardNumberValid: Boolean,
        cvvMaxLength: Int,
        cardType: String?,
        isCardExpired: Boolean
    ) : this(cardNumber, cardExpiry, cardName, cardType, isCardNumberValid, isCardExpired, cvvMaxLength)
}
