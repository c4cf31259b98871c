package app.dialog

/**
 * Listener of IconDialogFragment (the single-button icon dialog): [onPositiveClick] runs when the
 * user taps its confirm button, before the dialog dismisses itself.
 */
fun interface IconDialogCallback {
    fun onPositiveClick()
}
