package app.click

import android.view.View
import cardlink.ui.LinkCardFragment

/**
 * Debounced button clicks; kind 18 is the link-card form's submit: the card number (digits only),
 * expiry and CVV go to the presenter, which links the card.
 */
class ClickCallback(private val target: Any, private val kind: Int) : (View) -> Any? {
    override fun invoke(view: View): Any? {
        val fragment = target as LinkCardFragment
        val binding = fragment.getBinding()
        val cardNumber = LinkCardFragment.NON_DIGIT_PATTERN.replace(binding.cardNumberEditText.text?.toString() ?: "", "")
        val expDate = binding.cardExpDateEditText.getFormattedDate() ?: return Unit
        val cvv = binding.cardCvvEditText.text?.toString() ?: ""
        fragment.controller.linkCard(cardNumber, expDate, cvv)
        return Unit
    }
}
