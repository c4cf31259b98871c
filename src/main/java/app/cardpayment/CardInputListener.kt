package app.cardpayment

/**
 * Told by CardNumberTextWatcher what the typed card number is: its brand code ("0" Mastercard,
 * "1" Visa, "2" Amex, null unknown), that the field was cleared, and whether a full-length number
 * passes the Luhn check.
 */
interface CardInputListener {
    fun onCardTypeChanged(fromPayment: String?)

    fun onCardNumberCleared()

    fun onCardNumberValidated(isValid: Boolean)
}
