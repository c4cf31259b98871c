package app.nfc.ui

import app.dialog.ErrorCodeDialogListener

/** The NFP error dialog of the process screen went away: the screen is reset for another tap. */
class NfpErrorCallback(private val fragment: CompleteProcessFragment) : ErrorCodeDialogListener {
    override fun onDismiss() {
        if (!fragment.viewDestroyed) {
            fragment.resetUi(true)
        }
    }
}
