package dialogs

import android.view.View

/**
 * Click of one InsufficientBalanceDialog button: index 0 close icon, 1 confirm, 2 cancel. The
 * dialog's listener hears of it, then the dialog is dismissed.
 */
class DialogButtonAction(private val dialog: InsufficientBalanceDialog, private val index: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val listener = dialog.listener
        when (index) {
            0 -> listener?.close()
            1 -> listener?.onConfirm()
            else -> listener?.onCancel()
        }
        dialog.dismiss()
    }
}
