package app.signin

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.ciam.InitParam
import retrofit2.Response

/**
 * Hands a sign-in call's result to the step of [presenter] that handles it. kind 0: the sign-in
 * page's init parameters (LoginCallback kind 0: public key and page URL); 1: user preferences
 * (SignInCallback kind 0); 2: sign-out (SofCallback kind 2: clears the session).
 * A failed call goes through SharedHelper.handleFailure (timeouts, unreachable host and TLS errors
 * become error responses), an answered one through SharedHelper.handleResponse.
 */
class UserPreferencesCallback(@JvmField val presenter: SignInPresenter, @JvmField val kind: Int) : RawResponseCallback {

    /** The sign-in step that handles this call's result. */
    private fun target(): ResponseCallback? = when (kind) {
        0 -> presenter.loginCallback
        1 -> presenter.thirdSignInCallback
        else -> presenter.secondSofCallback
    }

    override fun onFailure2(throwable: Throwable) {
        presenter.handleFailure(throwable, target())
    }

    override fun onSuccess2(apiResponse: Response<*>) {
        // The sign-in page's reply is read from its headers (page location, server key), as
        // MultiCallback kind 26 reads the registration page's.
        if (kind == 0) {
            if (SharedHelper.checkResponse(apiResponse, target())) {
                val headers = apiResponse.raw().headers
                target()?.onSuccess(InitParam(headers["location"], headers["public_key"]))
            }
            return
        }
        SharedHelper.handleResponse(apiResponse, target())
    }
}
