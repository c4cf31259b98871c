package app.notification

import android.view.View

/**
 * Buttons of [ConfirmDeleteNotificationDialogFragment]: kind 0 (cancel) closes the dialog, kind 1
 * (delete) deletes and then closes it. Nothing happens once the dialog has lost its listener.
 */
class ConfirmDeleteClickListener(
    private val dialog: ConfirmDeleteNotificationDialogFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val listener = dialog.listener ?: return
        if (kind == 1) {
            listener.deleteNotification()
        }
        listener.dismissLoading()
    }
}
