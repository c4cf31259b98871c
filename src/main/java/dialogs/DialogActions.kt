package dialogs

/**
 * Receives the three buttons of InsufficientBalanceDialog: confirm (top up), cancel and the close icon.
 */
interface DialogActions {
    fun onConfirm()

    fun onCancel()

    fun close()
}
