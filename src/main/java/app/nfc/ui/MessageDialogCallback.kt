package app.nfc.ui

import app.dialog.ConfirmListener

/**
 * OK on a message dialog of the process screen. Kind 1 (showMessage): the screen is reset for
 * another tap, with the retry button.
 */
class MessageDialogCallback(
    private val fragment: CompleteProcessFragment,
    private val kind: Int,
) : ConfirmListener {
    override fun onConfirm() {
        if (kind == 1 && !fragment.viewDestroyed) {
            fragment.resetUi(true)
        }
    }
}
