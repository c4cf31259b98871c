package app.signin

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * Hands a sign-in call's result to the step of [presenter] that handles it. kind 0: login
 * acknowledgement (SignInCallback kind 2: goes on to the device sync); 1: payment sources
 * (SofCallback kind 0); 2: device update and wallet registration (AuthCallback kind 2: the wallet
 * registration's success continues with navigateHome, failure signs out).
 * A failed call goes through SharedHelper.handleFailure (timeouts, unreachable host and TLS errors
 * become error responses), an answered one through SharedHelper.handleResponse.
 */
class SignInResultCallback(@JvmField val presenter: SignInPresenter, @JvmField val kind: Int) : RawResponseCallback {

    /** The sign-in step that handles this call's result. */
    private fun target(): ResponseCallback? = when (kind) {
        0 -> presenter.secondSignInCallback
        1 -> presenter.thirdSofCallback
        else -> presenter.secondAuthCallback
    }

    override fun onFailure2(throwable: Throwable) {
        presenter.handleFailure(throwable, target())
    }

    override fun onSuccess2(apiResponse: Response<*>) {
        SharedHelper.handleResponse(apiResponse, target())
    }
}
