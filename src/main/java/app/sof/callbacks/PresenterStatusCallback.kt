package app.sof.callbacks

import app.sof.SofPresenter
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse

/**
 * Fees reply of the SofConfigBaseFragment screens: kind 0 (feesListener) keeps the fees info on
 * the presenter (feesInfo) and lets the screen set up its fee notice, kind 1 (feesErrorListener) shows
 * the error.
 */
class PresenterStatusCallback(@JvmField val presenter: SofPresenter, @JvmField val kind: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        if (kind == 0) {
            presenter.feesInfo = obj
            view.setupViews()
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        baseResponse?.let { view.showResponseError(it, null) }
    }
}
