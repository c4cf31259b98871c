package app.reminder

/**
 * Listener of the pending-NFC-card reminder (app.home3.NfcPendingReminderDialog): [onReminderConfirm]
 * is its first button (go on with the pending card), [onReminderLater] its second button. The dialog
 * dismisses itself before calling either.
 */
interface ReminderCallback {
    fun onReminderConfirm()

    fun onReminderLater()
}
