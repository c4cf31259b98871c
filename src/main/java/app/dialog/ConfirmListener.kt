package app.dialog

/**
 * Buttons of the app's confirm and message dialogs (BaseDialogActivity.showMessageDialog,
 * BaseFragment.showResponseError/showInfoDialog, the home card-settings and permission dialogs).
 * Only confirm is required; a listener overrides the other callbacks it reacts to.
 */
fun interface ConfirmListener {
    fun onConfirm()

    fun onCancel() {}

    /** The dialog is about to show. */
    fun onStart() {}

    /** The dialog went away without a button. */
    fun onDialogDismissed() {}

    /** The dialog is gone (the OTP screen's name for it). */
    fun onDismissed() {}

    /** The dialog was dismissed (after a button or without one). */
    fun onDismiss() {}

    /** The dialog is shown (the top-up confirm's name for onStart). */
    fun onShow() {}

    /** Second dialog of the same listener (e.g. the scan-to-pay default card prompt): confirm. */
    fun onConfirm2() {}

    /** Second dialog of the same listener: cancel. */
    fun onCancel2() {}
}
