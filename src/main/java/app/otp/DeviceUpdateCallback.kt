package app.otp

import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import presenter.OtpPresenter

/**
 * Reply of the OTP screen's device update (OtpSession.payment, kind 8): the sign-up is complete and
 * the screen goes on to setup (showUser); a failure is shown on the screen.
 */
class DeviceUpdateCallback(private val presenter: OtpPresenter, private val kind: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        presenter.view?.showUser(null)
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        val view = presenter.view ?: return
        view.hideProgress()
        if (baseResponse != null) view.showError(baseResponse, null)
    }
}
