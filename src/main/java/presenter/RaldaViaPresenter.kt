package presenter

import app.api.uvmc.UvmcApiHolder
import app.navigation2.FragmentNavigator
import app.pelrivia.RaldaViaFragment
import app.ui.Destroyable

/**
 * Presenter of the forgot-user-id screen (RaldaViaFragment): the screen, the API holder that sends
 * the forgot-user-id request (VccApi in uvmcService, the reply to RaldaViaListener in its
 * callback), the navigator that opens the security-question step, the container the flow uses, and
 * the two inputs: the full name ([firstInput]) and the mobile number ([secondInput]).
 * RaldaViaListener reads the same presenter as RaldaViaState (fullName, mobileNumber).
 */
class RaldaViaPresenter : Destroyable {
    var fragment: RaldaViaFragment? = null

    var uvmcApi: UvmcApiHolder? = null

    var navigator: FragmentNavigator? = null

    var containerId: Int? = null

    var firstInput: String? = null

    var secondInput: String? = null

    val fullName: String?
        get() = firstInput

    val mobileNumber: String?
        get() = secondInput

    /** The screen is gone: the holder's callbacks and the screen are released. */
    override fun onDestroy() {
        uvmcApi?.clearRefs()
        uvmcApi = null
        navigator = null
        fragment = null
    }
}
