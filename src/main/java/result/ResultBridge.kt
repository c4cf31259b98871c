package result

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import interactor.PrepaidTopUpInteractor
import prepaid.card.PrepaidCardSetupPresenter
import retrofit2.Response

/**
 * The auto top-up promotion check of the prepaid top-up payment choice: kind 22 the request
 * (target PrepaidTopUpInteractor, the reply goes to its onPromotionResult), kind 26 that reply
 * (target PrepaidCardSetupPresenter): an accepted check offers the promotion dialog; a refused
 * one only ends the loading.
 */
class ResultBridge(@JvmField val target: Any?, @JvmField val kind: Int) : RawResponseCallback, ResponseCallback {

    override fun onSuccess2(response: Response<*>) {
        val interactor = target as PrepaidTopUpInteractor
        SharedHelper.handleResponse(response, interactor.onPromotionResult as ResponseCallback?)
    }

    override fun onFailure2(t: Throwable) {
        val interactor = target as PrepaidTopUpInteractor
        interactor.handleFailure(t, interactor.onPromotionResult as ResponseCallback?)
    }

    override fun onSuccess(obj: Any?) {
        val view = (target as PrepaidCardSetupPresenter).dialogView ?: return
        view.hideLoading()
        view.showAtuPromotion()
    }

    override fun onFailure3(response: BaseResponse<*>) {
        (target as PrepaidCardSetupPresenter).dialogView?.hideLoading()
    }
}
