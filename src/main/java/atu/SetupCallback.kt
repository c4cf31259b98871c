package atu

import actions.PurseTopUpFragment
import androidx.compose.ui.text.input.TextFieldValue
import app.cardscan.ScanCardResult

/**
 * Result of the card scanner (app.camera.CameraFragment) opened from the purse top-up card form
 * (DispatchAdapter kind 27, after the camera permission is granted): kind 5 copies the scanned card
 * number, expiry (digits only, "12/25" -> "1225"; none clears it) and name into the form's fields.
 */
class SetupCallback(val fragment: PurseTopUpFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val card = result as ScanCardResult
        fragment.cardNumber = card.cardNumber
        fragment.cardNumberState.value = TextFieldValue(card.cardNumber)
        fragment.expiryDate = card.cardExpiry?.replace(Regex("\\D"), "") ?: ""
        fragment.cardExpiryState.value = TextFieldValue(fragment.expiryDate)
        fragment.cardName = card.cardName ?: ""
        fragment.cardNameState.value = TextFieldValue(fragment.cardName)
    }
}
