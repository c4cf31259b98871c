/*
 * Responds to the default-card dialog's buttons. Both confirm paths show the view model's stored
 * home response on the parent's prepaid card fragment. When none is stored they show a toast
 * instead, and only onConfirm then reopens card settings. The second cancel reopens card settings,
 * and the other callbacks do nothing.
 */
package app.home2

import kotlinx.coroutines.Dispatchers
import android.widget.Toast
import dialogs.DialogActions
import app.dialog.ConfirmListener
import app.home3.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeCardCallbacks(private val fragment: ScanpayFragment) : ConfirmListener, DialogActions {

    /**
     * With a loaded response, the prepaid tab shows that card (as onConfirm2 does).
     * Without one, the user is told and card settings reopen.
     */
    override fun onConfirm() {

        val response = fragment.getViewModel().homeResponse.value

        if (response != null) {

            val home = fragment.parentFragment as HomeFragment
            val card = home.prepaidCardFragment

            card.showHomeResponse(response)
            return
        }

        Toast.makeText(fragment.requireContext(), "There is no default card", Toast.LENGTH_SHORT).show()

        // Each call makes a new IO scope that is not tied to the fragment's lifecycle.
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            reopenCardSettingsWithoutDefaultCard(fragment)
        }
    }

    override fun onCancel() {}

    override fun onDialogDismissed() {}

    override fun onConfirm2() {

        val response = fragment.getViewModel().homeResponse.value

        if (response != null) {

            val home = fragment.parentFragment as HomeFragment
            val card = home.prepaidCardFragment

            card.showHomeResponse(response)
            return
        }

        // Unlike onConfirm, this path ends with the toast and does not reopen card settings.
        Toast.makeText(fragment.requireContext(), "There is no default card", Toast.LENGTH_SHORT).show()
    }

    override fun onCancel2() {
        CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
            reopenCardSettingsOnCancel(fragment)
        }
    }

    override fun close() {}
}
