package callbacks

import actions.ClickHandler
import app.ui.ResponseCallback
import com.renretia.unified.nets.setDebouncedClickListener
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidLimitInfoResponse
import limitspresenter.PrepaidLimitsPresenter
import com.renretia.unified.nets.entities.ciam.OtpResponse
import presenter.OtpPresenter
import java.util.Locale

/**
 * Replies of the daily spending limit read (npc/card/limit/{par}) for PrepaidLimitsPresenter. The
 * screen's API holder keeps kind 18 as its success handler and kind 26 as its error handler; both
 * end the progress first and do nothing once the screen is gone. Kind 16 is the reply of the new
 * limit (npc/setlimit, actions.ClickHandler 6): success leaves the screen, an error is shown.
 * Kind 25 (presenter: OtpPresenter)
 * is the reply of the CIAM step after an accepted OTP (validateNextAction, SchemaMigrationHandler
 * kind 8): the OTP screen moves on to its next action.
 */
class PresenterCallback(@JvmField val presenter: Any, @JvmField val kind: Int) : ResponseCallback {

    private val limits: PrepaidLimitsPresenter get() = presenter as PrepaidLimitsPresenter

    /**
     * The card's limit, as the limits screen shows it elsewhere (form.ResultCallback's limit
     * branch): amounts arrive in cents; the hint names the maximum (maxLimit 50000 -> 500.0) and
     * the field holds the user's limit (12345 -> "123.45"), cleared when none is set (0).
     */
    override fun onSuccess(obj: Any?) {
        if (kind == 25) {
            val screen = (presenter as OtpPresenter).view ?: return
            screen.hideLoading()
            val next = (obj as OtpResponse?)?.nextAction
            screen.applyNextAction(next?.stage, next?.nonce, next?.url)
            return
        }
        val fragment = limits.fragment ?: return
        fragment.hideProgress()
        if (kind == 16) {
            // The new limit is stored: back to the card, as the limits screen's dismiss does (MultiHandler).
            fragment.parentFragmentManager.popBackStack()
            return
        }
        val info = obj as PrepaidLimitInfoResponse? ?: return
        val binding = fragment.getBinding()
        binding.etLimit.hint = fragment.getString(2131821308, info.maxLimit / 100.0)
        if (info.userLimit == 0L) {
            binding.etLimit.text?.clear()
        } else {
            binding.etLimit.setText(String.format(Locale.US, "%.2f", info.userLimit / 100.0))
        }
        binding.btnGroup.isChecked = info.limitEnabled
        binding.btnBase.isChecked = info.notificationFlag
        // The save handler captures this info instance.
        binding.btnApply.setDebouncedClickListener(ClickHandler(6, fragment, info))
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        val fragment = if (kind == 25) (presenter as OtpPresenter).view ?: return else limits.fragment ?: return
        fragment.hideProgress()
        fragment.showError(baseResponse, null)
    }
}
