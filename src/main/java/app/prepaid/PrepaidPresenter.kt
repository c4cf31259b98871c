package app.prepaid

import app.api.prepaid.PrepaidApiHolder
import app.ralneno.PrepaidEditNameFragment
import app.navigation2.FragmentNavigator

/**
 * Presenter of the prepaid card screens: the nickname editor (view + interactor, whose callbacks
 * report back here) and the link-card entry screen (navHolder).
 */
class PrepaidPresenter {
    var view: PrepaidEditNameFragment? = null
    var interactor: PrepaidApiHolder? = null
    var navHolder: FragmentNavigator? = null

    /** Drops the screen and releases the interactor's services and callbacks. */
    fun onDestroy() {
        view = null
        interactor?.clearRefs()
        interactor = null
        navHolder = null
    }
}
