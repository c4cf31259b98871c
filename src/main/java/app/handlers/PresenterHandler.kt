package app.handlers

import app.onboard.OnboardPresenter
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo

/**
 * Fees reply of the top-up amount screen (kind 10, the onboard ApiHolder's feesListener; the target is the screen's presenter): the
 * fees are kept on the presenter for the fee notice (showFeeNotice); an error is shown.
 */
class PresenterHandler(@JvmField val target: Any?, @JvmField val kind: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        val presenter = target as OnboardPresenter
        presenter.view?.hideLoading()
        presenter.feesInfo = obj as FeesInfo?
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = (target as OnboardPresenter).view ?: return
        fragment.hideLoading()
        baseResponse?.let { fragment.showResponseError(it, null) }
    }
}
