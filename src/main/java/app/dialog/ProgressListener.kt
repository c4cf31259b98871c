package app.dialog

/**
 * A dialog listener whose confirm action is [run] (the sign-in screen's ScreenAction: close the
 * screen or hide its progress). It is a ConfirmListener, so the message and error dialogs of
 * BaseFragment/BaseDialogActivity call [run] when the user confirms.
 */
interface ProgressListener : ConfirmListener {
    fun run()

    /** Called when the dialog goes away without a confirm. */
    fun onStop() {}

    override fun onConfirm() {
        run()
    }
}
