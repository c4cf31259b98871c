package app.api.callbacks

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import interactor.ConfigInteractor
import retrofit2.Response

/**
 * ApiClient callback of the auto top-up screens. Kind 0: a reply for the config screen's
 * interactor (fees, ATU removal), handed to the interactor's own handlers. Kind 1: the reply to
 * the ATU set-up (LambdaDispatcher kind 16), handed to the holder's callback slot.
 */
class ApiCallback(private val holder: Any, private val kind: Int) : RawResponseCallback {

    override fun onSuccess2(apiResponse: Response<*>) {
        when (kind) {
            0 -> SharedHelper.handleResponse(apiResponse, holder as ConfigInteractor)
            else -> SharedHelper.handleResponse(apiResponse, (holder as SharedHelper).callback as ResponseCallback?)
        }
    }

    override fun onFailure2(throwable: Throwable) {
        when (kind) {
            0 -> (holder as ConfigInteractor).run { removing = false; onFailure?.invoke(throwable) }
            else -> (holder as SharedHelper).handleFailure(throwable, holder.callback as ResponseCallback?)
        }
    }
}
