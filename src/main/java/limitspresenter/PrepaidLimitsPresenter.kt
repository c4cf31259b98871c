package limitspresenter

import app.api.prepaid.PrepaidApiHolder
import prepaid.limits.PrepaidLimitsFragment

/**
 * Presenter of the daily spending limit screen: holds the screen and the API holder whose
 * callbacks report the limit requests back through this presenter.
 */
class PrepaidLimitsPresenter {
    var fragment: PrepaidLimitsFragment? = null
    var apiHolder: PrepaidApiHolder? = null

    /** Drops the screen and releases the holder's service and callbacks. */
    fun onDestroy() {
        fragment = null
        apiHolder?.clearRefs()
        apiHolder = null
    }
}
