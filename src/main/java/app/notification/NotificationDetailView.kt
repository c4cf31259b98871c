package app.notification

/**
 * A screen that asks for confirmation before deleting notifications (the inbox list and the
 * notification page). [ConfirmDeleteNotificationDialogFragment] reports back through it.
 */
interface NotificationDetailView {
    /** Closes the confirmation dialog. */
    fun dismissLoading()

    /** Deletes what the confirmation was asked for. */
    fun deleteNotification()
}
