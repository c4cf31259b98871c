package app.shared

import app.sof.SofPresenter
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse

/**
 * Wallet reply of the SofConfigBaseFragment screens (walletListener, kind 19): the auto top-up
 * edit screen preselects the wallet's card and threshold.
 */
class PresenterTaskCallback(@JvmField val presenter: SofPresenter, @JvmField val kind: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        if (obj != null) view.onWalletInfo(obj as ViewWalletReponse)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val view = presenter.view ?: return
        view.dismissProgress()
        baseResponse?.let { view.showResponseError(it, null) }
    }
}
