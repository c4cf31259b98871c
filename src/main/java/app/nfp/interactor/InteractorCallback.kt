package app.nfp.interactor

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import retrofit2.Response

/**
 * Hands a reply of the stored-card screens' requests to the listeners that the presenter put on
 * the NfpInteractor (kind 0): kind 0 the card list (sofListListener / sofErrorListener), kind 2
 * the fees (feesListener / feesErrorListener), kind 1 the wallet (walletListener) or the referral
 * code check (codeValidationListener), whose errors go to sofErrorListener.
 */
class InteractorCallback(@JvmField val interactor: NfpInteractor, @JvmField val kind: Int) : RawResponseCallback {

    private fun listeners(body: Any?): Pair<Any?, Any?> = when (kind) {
        0 -> interactor.sofListListener to interactor.sofErrorListener
        2 -> interactor.feesListener to interactor.feesErrorListener
        else -> (if (body is ViewWalletReponse) interactor.walletListener else interactor.codeValidationListener) to
            interactor.sofErrorListener
    }

    override fun onSuccess2(apiResponse: Response<*>) {
        val (onResult, onError) = listeners(apiResponse.body())
        SharedHelper.handleResponse(apiResponse, object : ResponseCallback {
            override fun onSuccess(obj: Any?) {
                (onResult as ResponseCallback?)?.onSuccess(obj)
            }

            override fun onFailure3(baseResponse: BaseResponse<*>?) {
                (onError as ResponseCallback?)?.onFailure3(baseResponse)
            }
        })
    }

    override fun onFailure2(throwable: Throwable) {
        interactor.handleError(throwable, listeners(null).second as ResponseCallback?)
    }
}
