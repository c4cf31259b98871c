package app.signin

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * Hands a sign-in call's result to the step of [presenter] that handles it. kind 0: public IP
 * lookup (AuthCallback kind 0); 1: user attributes (AuthCallback kind 1); 2: the VCC account read
 * by navigateHome (SofCallback kind 1); 3: the web sign-in (SignInCallback kind 1: tokens, then the
 * login acknowledgement).
 * A failed call goes through SharedHelper.handleFailure (timeouts, unreachable host and TLS errors
 * become error responses), an answered one through SharedHelper.handleResponse.
 */
class SignInPresenterCallback(@JvmField val presenter: SignInPresenter, @JvmField val kind: Int) : RawResponseCallback {

    /** The sign-in step that handles this call's result. */
    private fun target(): ResponseCallback? = when (kind) {
        0 -> presenter.thirdAuthCallback
        1 -> presenter.authCallback
        2 -> presenter.sofCallback
        else -> presenter.signInCallback
    }

    override fun onFailure2(throwable: Throwable) {
        presenter.handleFailure(throwable, target())
    }

    override fun onSuccess2(apiResponse: Response<*>) {
        SharedHelper.handleResponse(apiResponse, target())
    }
}
