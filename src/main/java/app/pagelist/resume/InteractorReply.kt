package app.pagelist.resume

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import nets.initialize.InitializeInteractor
import retrofit2.Response

/**
 * ApiClient callback of the scan screen's interactor (InitializeInteractor kind 2): kind 28 is the
 * QR query, whose reply goes to the interactor's output (the scan presenter's result handler).
 */
class InteractorReply(private val interactor: InitializeInteractor, private val kind: Int) : RawResponseCallback {
    override fun onSuccess2(response: Response<*>) =
        SharedHelper.handleResponse(response, interactor.output as ResponseCallback?)

    override fun onFailure2(throwable: Throwable) =
        interactor.handleFailure(throwable, interactor.output as ResponseCallback?)
}
