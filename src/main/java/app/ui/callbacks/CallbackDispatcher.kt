package app.ui.callbacks

import api.client.ResultCallback2
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * Shared API-reply dispatcher; [kind] picks what [target] is: 22 = signin.SignInInteractor (the
 * VCC sign-in key fetch), whose shared callback gets the result. Other owners add their kinds.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : ResultCallback2 {

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            else -> SharedHelper.handleResponse(response, (target as SharedHelper).callback as ResponseCallback?)
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            else -> {
                val holder = target as SharedHelper
                holder.handleFailure(t, holder.callback as ResponseCallback?)
            }
        }
    }
}
