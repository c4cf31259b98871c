package app.util

import app.ui.BaseFragment
import app.ui.Destroyable

/**
 * Presenter of the VCC sign-in screen (VccSignInFragment mode 0): the screen ([host]), the
 * interactor whose API sends the sign-in requests, and the router that opens the forgot user id /
 * forgot password screens (VccSignInClickListener reads all three).
 */
class LocalSerializer : Destroyable {
    var host: BaseFragment? = null

    var interactor: Any? = null

    var router: Any? = null

    /** The screen is gone: nothing it started reaches it any more. */
    override fun onDestroy() {
        host = null
        interactor = null
        router = null
    }
}
