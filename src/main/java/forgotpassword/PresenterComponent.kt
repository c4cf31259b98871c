package forgotpassword

import api.client.ApiClient
import api.client.VccApi
import app.api.uvmc.UvmcApiHolder
import app.prepaid.ResponseForwarder
import app.ui.ResponseCallback
import app.ui.focus.VccSignInFragment
import com.renretia.unified.nets.entities.user.ResetPasswordRequest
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

    /** Submit of ForgotPasswordFragment: asks for a reset e-mail to the address typed. */
    fun submit() {
        val address = email ?: return
        val holder = uvmcApi ?: return
        requestHolder?.callback?.showLoading()
        val api = holder.prepaidService as VccApi? ?: return
        ApiClient.instance?.request(api.resetPassword(ResetPasswordRequest(address)),
            ResponseForwarder(holder, holder.callback as ResponseCallback?))
    }

    /** Button of CheckEmailFragment: back to the sign-in screen the forgot-password link came from. */
    fun onButtonClicked() {
        fragment?.popBackStackUntil(VccSignInFragment::class.java)
    }

    /** Called from the fragment's onDestroy: drops the screen and the holder's references. */
    fun onDestroy() {
        uvmcApi?.clearRefs()
        uvmcApi = null
        requestHolder = null
        fragment = null
    }
}
