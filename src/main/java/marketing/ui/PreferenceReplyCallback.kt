package marketing.ui

import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import presentation.MarketingPresenter

/**
 * The reply of the promotion preference update (user/preference), set as the presenter's
 * interactor callback: the loading the screen showed on submit goes away; a saved choice closes
 * the screen, a failure is shown as the server's error.
 */
class PreferenceReplyCallback(private val presenter: MarketingPresenter) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        val view = presenter.view ?: return
        view.hideLoading()
        view.popBackStack()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val view = presenter.view ?: return
        view.hideLoading()
        if (baseResponse != null) view.showError(baseResponse, null)
    }
}
