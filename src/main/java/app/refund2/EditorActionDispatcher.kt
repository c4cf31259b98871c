package app.refund2

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.cardpayment.CreditCardFragment

/**
 * Keyboard action of the last field of a form. Kind 1: the CVV field of CreditCardFragment, whose
 * "done" action submits the card form as its add-card button does.
 */
class EditorActionDispatcher(val target: Any, val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        val fragment = target as CreditCardFragment
        fragment.hideKeyboard()
        return fragment.binding.addCardButton.performClick()
    }
}
