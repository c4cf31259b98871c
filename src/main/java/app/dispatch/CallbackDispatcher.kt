package app.dispatch

import cardlink.ui.LinkCardFragment
import cardpayment.ExpiryListener

/**
 * Expiry field listener of the link-card form (kind 13): an invalid expiry shows the field's error
 * and disables submit; a reset (valid or empty) clears the error. The form's flag of an accepted
 * expiry (tutorialShown, which the card number and CVV watchers require) follows it, and submit is
 * enabled once the number is valid and the CVV given.
 */
class CallbackDispatcher(private val target: Any, private val kind: Int) : ExpiryListener {
    override fun onExpiryInvalid() {
        val fragment = target as LinkCardFragment
        fragment.getBinding().cardExpDateInputLayout.error = fragment.getString(com.renretia.unified.R.string.error_invalid_card_expiry_date)
        fragment.tutorialShown = false
        fragment.getBinding().button.isEnabled = false
    }

    override fun onExpiryReset() {
        val fragment = target as LinkCardFragment
        val binding = fragment.getBinding()
        binding.cardExpDateInputLayout.error = null
        fragment.tutorialShown = true
        binding.button.isEnabled = fragment.isDirty && !binding.cardExpDateEditText.text.isNullOrEmpty() &&
            !binding.cardCvvEditText.text.isNullOrEmpty()
    }
}
