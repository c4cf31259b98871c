package session

import android.content.Context
import api.client.CompletionCallback
import rechargepresenter.PurseRechargeHolder

/**
 * End of the session expiry check that a screen runs under its loading dialog. Kind 10 (purse
 * top-up amount screen, [holder] its API holder): the loading dialog goes.
 */
class ExpiryCheckCallback(
    private val kind: Int,
    private val context: Context,
    private val holder: Any?,
) : CompletionCallback {
    override fun onComplete() {
        if (kind == 10) {
            (holder as PurseRechargeHolder).fragment?.hideLoading()
        }
    }
}
