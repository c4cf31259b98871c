package app.nets.dispatch

import app.api.PrepaidServiceHolder
import app.registration.RegistrationFragment
import nets.initialize.InitializeInteractor

/**
 * Presenter of the NETS Click registration screen (RegistrationFragment): [fragment] (= [view]),
 * [prepaidHolder] (user attributes and the GMT registration; = [repository]) and [interactor] (the
 * NETS Click SDK initialisation). Read by dispatch.CallbackDispatcher kind 0 and CallbackHolder kind 25.
 */
internal class RegistrationPresenterController {
    var fragment: RegistrationFragment? = null

    /** The screen; only read by replies that arrive while it exists. */
    val view: RegistrationFragment get() = fragment!!

    var prepaidHolder: PrepaidServiceHolder? = null

    /** The holder that sends the GMT registration (the same API holder). */
    val repository: PrepaidServiceHolder? get() = prepaidHolder

    var interactor: InitializeInteractor? = null

    /** The screen is gone: the holders drop their callbacks. */
    fun onDestroy() {
        prepaidHolder?.clearRefs()
        interactor?.clearRefs()
        prepaidHolder = null
        interactor = null
        fragment = null
    }
}
