package app.ui.callbacks

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.dialog.ConfirmListener
import app.dialog.DismissListener
import app.presenter3.PresenterHolder
import app.ui.ResponseCallback
import com.renretia.unified.R
import com.renretia.unified.nets.entities.BaseResponse
import elmelin.config.view.PrepaidATUConfigFragment
import retrofit2.Response

/**
 * Shared API-reply dispatcher; [kind] picks what [target] is: 22 = signin.SignInInteractor (the
 * VCC sign-in key fetch), whose shared callback gets the result. Other owners add their kinds.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : RawResponseCallback, ResponseCallback, DismissListener {

    /**
     * Screen callback role (a holder's slot that SharedHelper hands the reply to): 10 = the
     * account-profile reply of torvirel.VelvoVoCompleteFragment (target its PresenterHolder): the
     * loading it showed before the request ends; a failure shows the error.
     */
    override fun onSuccess(obj: Any?) {
        when (kind) {
            10 -> (target as PresenterHolder).view?.dismissProgress()
            // The refund-to-card reply of app.payment.list.PrepaidRefundFragment: the user is told
            // the refund was submitted, and OK leaves the screen.
            18 -> (target as app.refund.Presenter).view?.let { screen ->
                screen.dismissProgress()
                screen.showInfoDialog(null, screen.getString(R.string.refund_request_submitted), ConfirmListener {
                    screen.parentFragmentManager.popBackStack()
                }, screen.getString(R.string.ok))
            }
        }
    }

    /**
     * Dialog role: 13 = the auto top-up config screen's "remove the NETS Click card of another
     * device?" (SofCallbackHandler.onAddCard): confirming closes the card picker and opens the card
     * setup that replaces that card.
     */
    override fun dismissMenu() {
        if (kind != 13) return
        val fragment = target as PrepaidATUConfigFragment
        fragment.progressDialog?.hide()
        fragment.viewModel?.update(fragment.containerId, fragment.netsResponse)
    }

    override fun onDismiss() {}

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        when (kind) {
            10 -> (target as PresenterHolder).view?.let {
                it.dismissProgress()
                it.showResponseError(baseResponse, null)
            }
            // The refund-to-card reply of app.payment.list.PrepaidRefundFragment (its holder's onError):
            // the loading it showed before the request ends and the error is shown.
            18 -> (target as app.refund.Presenter).view?.let {
                it.dismissProgress()
                it.showResponseError(baseResponse, null)
            }
        }
    }

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            else -> SharedHelper.handleResponse(response, (target as SharedHelper).callback as ResponseCallback?)
        }
    }

    override fun onFailure2(t: Throwable) {
        when (kind) {
            else -> {
                val holder = target as SharedHelper
                holder.handleFailure(t, holder.callback as ResponseCallback?)
            }
        }
    }
}
