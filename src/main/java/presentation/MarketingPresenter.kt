package presentation

import app.api.prepaid.PrepaidApiHolder
import marketing.ui.MarketingNotificationFragment

/**
 * Presenter of the promotion notification preferences screen: the screen, and the API holder
 * (kind 11, user account service) whose callback brings the reply of the preference update back.
 */
class MarketingPresenter {
    var view: MarketingNotificationFragment? = null
    var interactor: PrepaidApiHolder? = null

    /** Drops the screen and releases the holder's service and callbacks. */
    fun onDestroy() {
        view = null
        interactor?.clearRefs()
        interactor = null
    }
}
