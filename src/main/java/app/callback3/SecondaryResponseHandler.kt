/*
 * Routes a raw Retrofit callback by kind: 0 targets owner.payment, 1 vehicleCache, and any other
 * value tokenStore. Responses go to SharedHelper.dispatchResult and throwables to
 * owner.reportError, both with that target. The field is read when the callback fires.
 */
package app.callback3

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import retrofit2.Response

class SecondaryResponseHandler(
    private val owner: NetsBaseViewModel,
    private val kind: Int
) : RawResponseCallback {

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            0 -> SharedHelper.dispatchResult(response, owner.payment)
            1 -> SharedHelper.dispatchResult(response, owner.vehicleCache)
            else -> SharedHelper.dispatchResult(response, owner.tokenStore)
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            0 -> owner.reportError(t, owner.payment)
            1 -> owner.reportError(t, owner.vehicleCache)
            else -> owner.reportError(t, owner.tokenStore)
        }
    }
}
