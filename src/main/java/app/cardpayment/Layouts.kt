package app.cardpayment

import android.text.Editable
import android.text.TextWatcher
import android.view.View

/**
 * Clears the error that validateInputs shows on a field of CreditCardFragment as soon as the user
 * edits it: kind 1 the name field (its error text), any other kind the CVV field (the layout
 * error and the tint of its background).
 */
class Layouts(private val fragment: CreditCardFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val binding = fragment.binding
        if (kind == 1) {
            binding.nameErrorText.visibility = View.GONE
        } else {
            binding.cvvLayout.error = null
            binding.cvvEditText.background?.clearColorFilter()
        }
    }
}
