package app.cardpayment

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.data.ApiHolder
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * Reply of a request of the saved-card screens' ApiHolder (the card-on-file removal before saving a
 * new card, a card removal, the key fetch of an expiry update): the holder's resultCallback gets
 * the body, its errorCallback the error.
 */
class DeleteCCCallback(private val holder: ApiHolder) : RawResponseCallback {
    override fun onSuccess2(apiResponse: Response<*>) =
        SharedHelper.handleResponse(apiResponse, holder.resultCallback as ResponseCallback?)

    override fun onFailure2(throwable: Throwable) =
        holder.handleFailure(throwable, holder.errorCallback as ResponseCallback?)
}
