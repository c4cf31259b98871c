package app.bramenia

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.callbacks2.ServiceClientHolder
import retrofit2.Response

/**
 * ApiClient callback of CardTopUpFragment's requests: hands the reply to the reply target the
 * presenter put into its ServiceClientHolder - kind 11 (fees) primaryService, kind 9 (wallet
 * top-up) secondaryService.
 */
class HolderCallback(private val holder: ServiceClientHolder, private val kind: Int) : RawResponseCallback {
    private val target get() = if (kind == 11) holder.primaryService else holder.secondaryService

    override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, target)

    override fun onFailure2(throwable: Throwable) = holder.handleFailure(throwable, target)
}
