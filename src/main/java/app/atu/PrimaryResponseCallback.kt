/*
 * Routes a raw API response or failure to one of the view model's listeners, with kind choosing
 * the target. Kind 0 goes to fallbackListener and any other value goes to panelCallback, and the
 * same target is used for success and failure.
 */
package app.atu

import api.client.RawResponseCallback
import app.callbacks3.ApiResponse
import app.biometric4.SharedHelper.Companion.dispatchResult

/**
 * Adapter for primary ATU calls
 */
class PrimaryResponseCallback(
    private val owner: TopupViewModel,
    private val kind: Int
) : RawResponseCallback {
    override fun onSuccess2(response: ApiResponse) {
        when (kind) {
            0 -> dispatchResult(response, owner.fallbackListener)
            else -> dispatchResult(response, owner.panelCallback)
        }
    }

    override fun onFailure2(error: Throwable) {
        when (kind) {
            0 -> owner.handleError(error, owner.fallbackListener)
            else -> owner.handleError(error, owner.panelCallback)
        }
    }
}
