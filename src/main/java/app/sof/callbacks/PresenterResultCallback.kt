package app.sof.callbacks

import app.sof.SofPresenter
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList

/**
 * Stored-card list reply of the SofConfigBaseFragment screens: kind 0 (sofListListener) gives the
 * list to the screen, kind 1 (sofErrorListener) shows the error.
 */
class PresenterResultCallback(@JvmField val presenter: SofPresenter, @JvmField val kind: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        if (kind == 0 && obj != null) view.applySofList(obj as SOFList)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        baseResponse?.let { view.showResponseError(it, null) }
    }
}
