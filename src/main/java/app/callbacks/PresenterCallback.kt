package app.callbacks

import app.history2.HistoryPresenter
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse

/**
 * Export outcome of a presenter's holder; kind picks the presenter: 27 = on-card history export
 * (HistoryExportFragment). The PDF itself goes to the share sheet in ExportTask; here the screen
 * only drops its progress, or shows the error.
 */
class PresenterCallback(@JvmField val presenter: Any?, @JvmField val kind: Int) : ResponseCallback {

    override fun onSuccess(obj: Any?) {
        val view = (presenter as HistoryPresenter).view ?: return
        view.hideLoading()
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val view = (presenter as HistoryPresenter).view ?: return
        view.hideLoading()
        if (baseResponse != null) view.showError(baseResponse, null)
    }
}
