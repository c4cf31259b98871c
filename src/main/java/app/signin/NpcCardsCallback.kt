package app.signin

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * Hands the prepaid (NPC) card list read during sign-in to LoginCallback, which records whether
 * the prepaid introduction was seen and requests the user preferences. kind 0 is the step of the
 * sign-in chain; other kinds the third LoginCallback of [presenter].
 * A failed call goes through SharedHelper.handleFailure (timeouts, unreachable host and TLS errors
 * become error responses), an answered one through SharedHelper.handleResponse.
 */
class NpcCardsCallback(@JvmField val presenter: SignInPresenter, @JvmField val kind: Int) : RawResponseCallback {

    /** The sign-in step that handles this call's result. */
    private fun target(): ResponseCallback? = when (kind) {
        0 -> presenter.secondLoginCallback
        else -> presenter.thirdLoginCallback
    }

    override fun onFailure2(throwable: Throwable) {
        presenter.handleFailure(throwable, target())
    }

    override fun onSuccess2(apiResponse: Response<*>) {
        SharedHelper.handleResponse(apiResponse, target())
    }
}
