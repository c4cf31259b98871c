package app.dispatch2

import android.content.DialogInterface
import api.client.RawResponseCallback
import app.account.AccountMenuFragment
import app.api.PrepaidServiceHolder
import app.api.prepaid.PrepaidApiHolder
import app.biometric4.SharedHelper
import app.callbacks2.ServiceClientHolder
import app.dispatch3.OblavoFlow
import app.dialog.ActionDialogController
import app.dialog.DismissListener
import app.onboard.ApiHolder
import app.onboard.OnboardPresenter
import app.presenter2.FragmentPresenter
import app.topup.TopUpAmountFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.account.UserInfoResponse
import elmelin.setup.view.ElmeLinSetupFragment
import nets.webview.UpdateWebFragment
import prepaid.NpcHomePresenter
import retrofit2.Response
import sofflow.SofFlowState

/**
 * One callback object for several screens; [kind] picks the screen and the role, [target] is the
 * object that kind works on (a request holder, presenter or fragment).
 *
 * API replies (kinds 1, 11, 16, 24, 27) are handed to the screen callback that the holder keeps,
 * as the other request tables do ([SharedHelper.handleResponse] / [SharedHelper.handleFailure]).
 * Screen results: 2 auto top-up card flow failure, 4 profile user info, 5 top-up amount login
 * step, 19 card detail expedite request. Kind 14 (Scan2PayConfirmFragment's tertiaryService) gets
 * no reply: the QR debit result goes to the primaryService (scanpay.confirm.PaymentResultCallback). Dialogs: 3 sign-out
 * confirmation, 9 auto top-up registration success, 10 auto top-up "card on another device"
 * attention dialog, 15 top-up success. Kind 21 (BaseLoginFragment's register dialog) only carries
 * [target], the login screen that the dialog's choices act on.
 * A callback role that a kind does not take is never called for it and does nothing.
 */
class ResultDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    RawResponseCallback, ResponseCallback, ActionDialogController, DialogInterface.OnClickListener,
    DismissListener {

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            // Fees of the top-up amount screen go to its fees listener.
            1 -> SharedHelper.handleResponse(response, (target as ApiHolder).feesListener as ResponseCallback?)
            // The card info asked for by the scan-to-pay confirmation goes to its card-info callback.
            11 -> SharedHelper.handleResponse(response, (target as ServiceClientHolder).secondaryService)
            // The purse screen's profile check and the prepaid history's transaction list go to the
            // holder's callback.
            16 -> SharedHelper.handleResponse(response, (target as PrepaidApiHolder).callback as ResponseCallback?)
            27 -> SharedHelper.handleResponse(response, (target as PrepaidServiceHolder).callback)
            // The Oblavo page request and code exchange go to the welcome screen's result handler.
            24 -> SharedHelper.handleResponse(response, (target as OblavoFlow).initCallback)
            else -> {}
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            1 -> (target as ApiHolder).let { it.handleFailure(t, it.feesListener as ResponseCallback?) }
            11 -> (target as ServiceClientHolder).let { it.handleFailure(t, it.secondaryService) }
            16 -> (target as PrepaidApiHolder).let { it.handleFailure(t, it.callback as ResponseCallback?) }
            27 -> (target as PrepaidServiceHolder).let { it.handleFailure(t, it.callback) }
            24 -> (target as OblavoFlow).let { it.handleFailure(t, it.initCallback) }
            else -> {}
        }
    }

    override fun onSuccess(obj: Any?) {
        when (kind) {
            4 -> {
                // The profile screen shows the loaded user and stops its loading state and the
                // loading dialog that refreshData showed.
                val view = (target as FragmentPresenter).view ?: return
                view.dismissProgress()
                view.userInfoState.value = obj as UserInfoResponse?
                view.loadingState.value = false
            }
            // The login step of the top-up amount screen has passed: its loading ends.
            5 -> (target as OnboardPresenter).view?.hideLoading()
            // The expedite request is accepted: the card detail screen stops loading.
            19 -> (target as NpcHomePresenter).view?.dismissLoading()
            else -> {}
        }
    }

    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            2 -> {
                val view = (target as SofFlowState).view
                view?.hideLoading()
                view?.showError(response, null)
            }
            4 -> {
                val view = (target as FragmentPresenter).view ?: return
                view.dismissProgress()
                view.loadingState.value = false
                view.showError(response, null)
            }
            5 -> (target as OnboardPresenter).view?.let { it.hideLoading(); it.showError(response, null) }
            19 -> (target as NpcHomePresenter).view?.let { it.dismissLoading(); it.showError(response, null) }
            else -> {}
        }
    }

    /** The confirmation dialog's positive button. */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            3 -> if (which == DialogInterface.BUTTON_POSITIVE) (target as AccountMenuFragment).signOut()
            else -> {}
        }
    }

    /** The success dialog's button: the finished flow's screen is left. */
    override fun onAction() {
        when (kind) {
            9 -> (target as UpdateWebFragment).parentFragmentManager.popBackStack()
            15 -> (target as TopUpAmountFragment).parentFragmentManager.popBackStack()
            else -> {}
        }
    }

    /**
     * Kind 10: the attention dialog's action button. The user accepts that the NETS Click card
     * registered on another device is replaced, so the card selection goes on as it does without
     * the dialog; closing the dialog leaves the screen as it is.
     */
    override fun dismissMenu() {
        if (kind != 10) return
        val fragment = target as ElmeLinSetupFragment
        fragment.binding.btnNext.isEnabled = false
        fragment.presenter?.selectIndex(fragment.containerId!!, null)
    }

    override fun onDismiss() {}

}
