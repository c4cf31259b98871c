package app.notification

import com.renretia.unified.nets.entities.notification.NETSNotification

/**
 * The date headers already placed in the notification list (NotificationAdapter.dateHeaders): one
 * header item (NETSNotification(timeText)) per day, so a page that continues a day adds none.
 */
class NotificationHeaders {
    var entries: ArrayList<NETSNotification>? = null

    /** The header list itself (created when missing), e.g. to clear it before a reload. */
    val headers: ArrayList<NETSNotification>
        get() = entries ?: ArrayList<NETSNotification>().also { entries = it }
}
