package app.dispatch2

import android.content.DialogInterface
import api.client.ResultCallback2
import app.account.AccountMenuFragment
import app.api.PrepaidServiceHolder
import app.api.prepaid.PrepaidApiHolder
import app.biometric4.SharedHelper
import app.callbacks2.ServiceClientHolder
import app.dialog.ActionDialogController
import app.onboard.ApiHolder
import app.presenter2.FragmentPresenter
import app.topup.TopUpAmountFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.account.UserInfoResponse
import nets.webview.UpdateWebFragment
import retrofit2.Response
import sofflow.SofFlowState

/**
 * One callback object for several screens; [kind] picks the screen and the role, [target] is the
 * object that kind works on (a request holder, presenter or fragment).
 *
 * API replies (kinds 1, 11, 16, 27) are handed to the screen callback that the holder keeps, as
 * the other request tables do ([SharedHelper.handleResponse] / [SharedHelper.handleFailure]).
 * Screen results: 2 auto top-up card flow failure, 4 profile user info. Dialogs: 3 sign-out
 * confirmation, 9 auto top-up registration success, 15 top-up success.
 */
class ResultDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) :
    ResultCallback2, ResponseCallback, ActionDialogController, DialogInterface.OnClickListener {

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
            else -> unwritten()
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            1 -> (target as ApiHolder).let { it.handleFailure(t, it.feesListener as ResponseCallback?) }
            11 -> (target as ServiceClientHolder).let { it.handleFailure(t, it.secondaryService) }
            16 -> (target as PrepaidApiHolder).let { it.handleFailure(t, it.callback as ResponseCallback?) }
            27 -> (target as PrepaidServiceHolder).let { it.handleFailure(t, it.callback) }
            else -> unwritten()
        }
    }

    override fun onSuccess(obj: Any?) {
        when (kind) {
            4 -> {
                // The profile screen shows the loaded user and stops its loading state.
                val view = (target as FragmentPresenter).view ?: return
                view.userInfoState.value = obj as UserInfoResponse?
                view.loadingState.value = false
            }
            else -> unwritten()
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
                view.loadingState.value = false
                view.showError(response, null)
            }
            else -> unwritten()
        }
    }

    /** The confirmation dialog's positive button. */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            3 -> if (which == DialogInterface.BUTTON_POSITIVE) (target as AccountMenuFragment).signOut()
            else -> unwritten()
        }
    }

    /** The success dialog's button: the finished flow's screen is left. */
    override fun onAction() {
        when (kind) {
            9 -> (target as UpdateWebFragment).parentFragmentManager.popBackStack()
            15 -> (target as TopUpAmountFragment).parentFragmentManager.popBackStack()
            else -> unwritten()
        }
    }

    private fun unwritten(): Nothing =
        throw IllegalStateException("ResultDispatcher kind $kind has no handler for this callback")
}
