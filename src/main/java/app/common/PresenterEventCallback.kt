package app.common

import app.sof.SofPresenter
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.promo.ValidCodeResponse

/**
 * Referral code check reply of the SofConfigBaseFragment screens (codeValidationListener, kind 23):
 * the promo code screen shows whether the code is valid.
 */
class PresenterEventCallback(@JvmField val presenter: SofPresenter, @JvmField val kind: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        if (obj != null) view.onValidCodeResult(obj as ValidCodeResponse)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        baseResponse?.let { view.showResponseError(it, null) }
    }
}
