/*
 * Routes a raw Retrofit callback by kind: 0 targets owner.cardStore and every other value
 * accountRepo. Responses go to SharedHelper.dispatchResult and throwables to owner.reportError,
 * both with that same target.
 */
package app.callback3

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import retrofit2.Response

class QuaternaryResponseHandler(
    private val owner: NetsBaseViewModel,
    private val kind: Int
) : RawResponseCallback {

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            0 -> SharedHelper.dispatchResult(response, owner.cardStore)
            else -> SharedHelper.dispatchResult(response, owner.accountRepo)
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            0 -> owner.reportError(t, owner.cardStore)
            else -> owner.reportError(t, owner.accountRepo)
        }
    }
}
