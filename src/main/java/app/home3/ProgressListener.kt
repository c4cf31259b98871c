package app.home3

import android.view.View

/**
 * Buttons of NfcPendingReminderDialog: kind 0 is the second button (later), kind 1 the first
 * button (go on); the dialog closes, then its callback hears which one was tapped.
 */
class ProgressListener(private val dialog: NfcPendingReminderDialog, private val kind: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val callback = dialog.callback
        dialog.dismissAllowingStateLoss()
        if (kind == 1) callback?.onReminderConfirm() else callback?.onReminderLater()
    }
}
