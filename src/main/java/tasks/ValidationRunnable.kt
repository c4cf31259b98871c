package tasks

import android.view.inputmethod.InputMethodManager
import app.binding.FragmentPrepaidTopUpUnlinkedBinding
import app.biometric4.SharedHelper
import app.prepaid.ui.PrepaidTopUpFragment

/**
 * Posted by app.cardinput.CardNumberWatcher once a complete, valid card number is typed on the
 * prepaid top-up screen (kind 14): restarts the keyboard input of the card number field, so that
 * the keyboard drops the text it still composes - the prepaid twin of DeferredRunnable kind 18 (link card).
 */
class ValidationRunnable(val kind: Int, val holder: SharedHelper, val fragment: PrepaidTopUpFragment) : Runnable {
    override fun run() {
        val field = (fragment.requireBinding() as FragmentPrepaidTopUpUnlinkedBinding).cardNumberInput
        (fragment.requireActivity().getSystemService("input_method") as InputMethodManager).restartInput(field)
    }
}
