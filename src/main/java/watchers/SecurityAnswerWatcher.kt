package watchers

import android.text.Editable
import android.text.TextWatcher
import app.ui.focus.VccSignInFragment
import raldavia.RaldaViaRequest

/**
 * Keeps the security-question answer (VccSignInFragment mode 1, kind 17) in the step's presenter
 * and updates the submit button as the user types.
 */
class SecurityAnswerWatcher(private val fragment: VccSignInFragment, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        (fragment.presenter as RaldaViaRequest?)?.answer = s?.toString()
        fragment.updateSubmitState()
    }
}
