/*
 * Routes a raw Retrofit callback by kind: 0 targets owner.userRepo, 1 profileCache, and any other
 * value walletCache. Responses go to SharedHelper.dispatchResult and throwables to
 * owner.reportError, both with that target. The field is read when the callback fires, not at
 * construction.
 */
package app.callback3

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import retrofit2.Response

class PrimaryResponseHandler(
    private val owner: NetsBaseViewModel,
    private val kind: Int
) : RawResponseCallback {

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            0 -> SharedHelper.dispatchResult(response, owner.userRepo)
            1 -> SharedHelper.dispatchResult(response, owner.profileCache)
            else -> SharedHelper.dispatchResult(response, owner.walletCache)
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            0 -> owner.reportError(t, owner.userRepo)
            1 -> owner.reportError(t, owner.profileCache)
            else -> owner.reportError(t, owner.walletCache)
        }
    }
}
