/*
 * Routes a raw API response or failure to one of the view model's listeners. Kind 0 goes to
 * panelCallback and any other value goes to panelHost, with the same target for success and
 * failure.
 */
package app.atu

import api.client.RawResponseCallback
import app.callbacks3.ApiResponse
import app.biometric4.SharedHelper.Companion.dispatchResult

/**
 * Adapter for fallback ATU calls
 */
class SecondaryResponseCallback(
    private val owner: TopupViewModel,
    private val kind: Int
) : RawResponseCallback {
    override fun onSuccess2(response: ApiResponse) {
        when (kind) {
            0 -> dispatchResult(response, owner.panelCallback)
            else -> dispatchResult(response, owner.panelHost)
        }
    }

    override fun onFailure2(error: Throwable) {
        when (kind) {
            0 -> owner.handleError(error, owner.panelCallback)
            else -> owner.handleError(error, owner.panelHost)
        }
    }
}
