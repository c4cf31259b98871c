package app.webpage

import app.api.prepaid.PrepaidApiHolder

/**
 * Presenter of the notification page: the page it reports to and the API holder whose
 * notification service deletes the notification (its responses come back through the holder's
 * callback). onDestroy drops both, so late responses find no page.
 */
class PageSession {
    var view: NotificationDetailFragment? = null
    @JvmField var apiHolder: PrepaidApiHolder? = null

    fun onDestroy() {
        apiHolder?.clearRefs()
        apiHolder = null
        view = null
    }
}
