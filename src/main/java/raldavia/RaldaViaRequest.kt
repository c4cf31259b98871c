package raldavia

import app.api.prepaid.PrepaidApiHolder
import app.navigation2.FragmentNavigator
import app.ui.Destroyable
import app.ui.focus.VccSignInFragment

/**
 * Presenter of the security-question step of forgot user id (VccSignInFragment mode 1), built by
 * RaldaViaListener: the screen ([view], read as [fragment]), the API holder whose callback
 * (RaldaViaCallback) gets the verification reply, the navigator ([router], read as [navigator])
 * that opens the found user id, the container of the flow, and the full name, mobile number and
 * answer that the request carries.
 */
class RaldaViaRequest : Destroyable {
    var view: VccSignInFragment? = null

    var interactor: PrepaidApiHolder? = null

    var router: FragmentNavigator? = null

    var containerId: Int? = null

    var fullName: String? = null

    var mobileNumber: String? = null

    var answer: String? = null

    val fragment: VccSignInFragment?
        get() = view

    val navigator: FragmentNavigator?
        get() = router

    /** The screen is gone: the holder's callbacks and the screen are released. */
    override fun onDestroy() {
        interactor?.clearRefs()
        interactor = null
        router = null
        view = null
    }
}
