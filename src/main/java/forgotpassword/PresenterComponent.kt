package forgotpassword

import app.api.uvmc.UvmcApiHolder
import state.holder.RequestHolder
import ui.checkemail.ForgotPasswordFragment

/**
 * Presenter of the forgot-password screens (ForgotPasswordFragment, CheckEmailFragment): the
 * screen, the API holder whose prepaidService is the VccApi, the request holder that shows the
 * screen's progress, and the last valid e-mail address typed (set by WatchedTextListener kind 14).
 */
class PresenterComponent {
    var fragment: ForgotPasswordFragment? = null

    var uvmcApi: UvmcApiHolder? = null

    var requestHolder: RequestHolder? = null

    var email: String? = null

    /** Called from the fragment's onDestroy: drops the screen and the holder's references. */
    fun onDestroy() {
        uvmcApi?.clearRefs()
        uvmcApi = null
        requestHolder = null
        fragment = null
    }
}
