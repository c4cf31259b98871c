package app.prepaid

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * Hands an API result to a screen's response callback the way the API holders do: a successful
 * body to onSuccess, an error body or a network failure (mapped by [SharedHelper.handleFailure])
 * to onFailure3.
 */
class ResponseForwarder(private val holder: SharedHelper, private val target: ResponseCallback?) : RawResponseCallback {
    override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, target)

    override fun onFailure2(throwable: Throwable) = holder.handleFailure(throwable, target)
}
