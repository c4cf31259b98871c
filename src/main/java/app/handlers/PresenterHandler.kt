package app.handlers

import app.topup.TopUpAmountFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo

/**
 * Fees reply of the top-up amount screen (kind 10, the onboard ApiHolder's feesListener): the
 * fees are kept on the presenter for the fee notice (showFeeNotice); an error is shown.
 */
class PresenterHandler(@JvmField val target: Any?, @JvmField val kind: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        val fragment = target as TopUpAmountFragment
        fragment.hideLoading()
        fragment.presenter?.feesInfo = obj as FeesInfo?
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val fragment = target as TopUpAmountFragment
        fragment.hideLoading()
        baseResponse?.let { fragment.showResponseError(it, null) }
    }
}
