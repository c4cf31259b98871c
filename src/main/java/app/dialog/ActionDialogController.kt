package app.dialog

/**
 * Listener of the info dialog shown by BaseFragment.showSuccessDialog (and ThreeDsFragment.showError):
 * [onAction] runs when the user confirms the dialog's button, [onNoop] when it is closed without
 * action.
 */
interface ActionDialogController {
    fun onAction()

    fun onNoop() {}
}
