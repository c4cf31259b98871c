package app.otp

import app.callback3.NetsBaseViewModel

/**
 * Request state of the OTP screen's last step (OtpPresenter.getView()): the device update reply
 * goes to [payment], the push-token reply to [tokenStore]. [start] shows the screen's loading while
 * the device details are gathered and sent.
 */
class OtpSession(private val screen: () -> OtpVerificationFragment?) : NetsBaseViewModel(13) {
    fun start() {
        screen()?.showLoading()
    }
}
