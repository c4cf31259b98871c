package app.cardnumber

import app.cardpayment.CardInputListener
import app.cardpayment.CardNumberTextWatcher

/**
 * The card number watcher's listener in the Compose card form (CardNumberField): a number typed to
 * its full length (19 characters, 17 for type "2") goes to [onCardNumberFilled], which checks it; a
 * shorter or cleared one to [onCardNumberNotFilled]; the detected type ("" when none) to
 * [onCardTypeDetected]. [input] is the text the watcher is formatting (CardNumberTextWatcher.format
 * sets it).
 */
class CardNumberCallbacks(
    private val onCardNumberFilled: (String) -> Unit,
    private val onCardNumberNotFilled: () -> Unit,
    private val onCardTypeDetected: (String) -> Unit
) : CardInputListener {

    var input: CharSequence = ""

    override fun onCardTypeChanged(fromPayment: String?) {
        onCardTypeDetected(fromPayment ?: "")
    }

    override fun onCardNumberCleared() {
        onCardNumberNotFilled()
    }

    override fun onCardNumberValidated(isValid: Boolean) {
        val text = input.toString()
        if (text.length >= CardNumberTextWatcher.maxLength) {
            onCardNumberFilled(text)
        } else {
            onCardNumberNotFilled()
        }
    }
}
