package pager

import app.dialog.ConfirmListener

/**
 * The OTP presenter's confirm listener (OtpPresenter.confirmListener). It is built with no
 * arguments and holds no screen or state, so confirming a message only closes the dialog (the
 * dialog dismisses itself before calling its listener); the OTP screen's own listener
 * (OtpVerificationFragment.onConfirm) clears the code field.
 */
class ViewPagerFragment : ConfirmListener {
    override fun onConfirm() = Unit
}
