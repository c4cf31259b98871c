package app.dialog

/**
 * Listener of ErrorCodeDialogFragment (BaseFragment.showNfpErrorDialog): told when the user closes
 * the error dialog with its confirm or close button.
 */
fun interface ErrorCodeDialogListener {
    fun onDismiss()
}
