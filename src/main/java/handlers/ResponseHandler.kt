package handlers

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import interactors.SofInteractor
import retrofit2.Response

/**
 * Reply of a SofInteractor request (kind 3 the card list, 29 the fees): the body goes to the
 * interactor's onResult, an error reply or a failed call to its onFailure.
 */
class ResponseHandler(@JvmField val interactor: SofInteractor, @JvmField val kind: Int) : RawResponseCallback {
    override fun onSuccess2(response: Response<*>) {
        SharedHelper.handleResponse(response, interactor.onResult)
    }

    override fun onFailure2(t: Throwable) {
        interactor.handleFailure(t, interactor.onFailure)
    }
}
