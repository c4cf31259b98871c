package app.history.presenter

import app.callback.CallbackHolder
import app.history.details.HistoryDetailsFragment
import app.ui.Destroyable

/**
 * Presenter of the on-card transaction detail (HistoryDetailsFragment): holds the screen and the
 * callback holder that points back here, and lets go of both when the screen is destroyed.
 */
class HistoryDetailsPresenter : Destroyable {
    var view: HistoryDetailsFragment? = null
    var callbackHolder: CallbackHolder? = null

    override fun onDestroy() {
        callbackHolder?.target = null
        callbackHolder = null
        view = null
    }
}
