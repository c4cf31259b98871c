package app.dialog

/**
 * Listener of ErrorCodeDialogFragment (BaseFragment2.showNfpErrorDialog): told when the user closes
 * the error dialog with its confirm or close button.
 */
fun interface ErrorCodeDialogListener {
    fun onDismiss()
}
