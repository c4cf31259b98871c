package app.presenter

import app.api.prepaid.PrepaidApiHolder
import app.prepaid.lockcard.PrepaidLockCardFragment

/**
 * Presenter of the lock/unlock card screen: the screen, and the API holder (kind 11, card
 * service) whose callbacks bring the lock and unlock replies back through this presenter.
 */
class RequestService {
    var view: PrepaidLockCardFragment? = null
    var interactor: PrepaidApiHolder? = null

    /** Drops the screen and releases the holder's service and callbacks. */
    fun onDestroy() {
        view = null
        interactor?.clearRefs()
        interactor = null
    }
}
