package app.dispatch

import cardlink.ui.LinkCardFragment
import cardpayment.ExpiryListener

/**
 * Expiry field listener of the link-card form (kind 13): an invalid expiry shows the field's error
 * and disables submit; a reset clears the error.
 */
class CallbackDispatcher(private val target: Any, private val kind: Int) : ExpiryListener {
    override fun onExpiryInvalid() {
        val fragment = target as LinkCardFragment
        fragment.getBinding().cardExpDateInputLayout.error = fragment.getString(com.renretia.unified.R.string.error_invalid_card_expiry_date)
        fragment.getBinding().button.isEnabled = false
    }

    override fun onExpiryReset() {
        val fragment = target as LinkCardFragment
        fragment.getBinding().cardExpDateInputLayout.error = null
    }
}
