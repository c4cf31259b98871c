/*
 * Drives the check-pending and top-up result stages of the process screen. A successful
 * check-pending reply is stored on the fragment and continueProcess runs. Failures and missing
 * replies produce error messages, with the holder's PaymentCallback passed as the confirm listener
 * so that OK resets the screen through showLoading. handleTopUpResult maps a numeric status from
 * the card update to one result screen, and for any non-zero status it records a diagnostics
 * exception first.
 */
package autopass

import android.view.View
import app.dialog.ConfirmListener
import app.nfc.ui.CompleteProcessFragment
import app.ui.ResponseCallback
import com.renretia.unified.cepas.purse.PurseRecord
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.autopass.APCheckPendingResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import codec.ResultUtils
import presenter.PresenterHolder
import lifecycle.ViewChecks.isActive as isFragmentActive

class PaymentCallback(val holder: PresenterHolder): ResponseCallback, ConfirmListener {
    override fun onStart() {
    }

    /** OK on the check-pending error dialog: the process screen resets for another tap. */
    override fun onConfirm() = showLoading()

    override fun onSuccess(response: Any?) {
        val view = holder.view as CompleteProcessFragment?
        val checkPendingResponse = response as APCheckPendingResponse?
        view?.dismissProgress()
        checkPendingResponse?.also {
            // Only an accepted response code clears the payment error line and hands the reply to
            // the fragment; otherwise nothing more happens here.
            if (PresenterHolder.checkResponseCode(holder, it.respCode, it.errorDesc)) {
                view?.run {
                    this.binding.paymentErrorTv.visibility = View.GONE
                    // Assigned before continueProcess runs, so the fragment already holds this
                    // reply during that call.
                    this.checkPendingResponse = checkPendingResponse
                    this.continueProcess()
                }
            }
        } ?: run {
            view?.showMessage("Check pending is missing response", "Error")
        }
    }

    override fun onFailure3(errorResponse: BaseResponse<*>) {
        // for error => stop handling
        val view = holder.view as CompleteProcessFragment?
        view?.dismissProgress()
        // holder.callback must be a PaymentCallback or the cast throws ClassCastException.
        view?.showResponseError(errorResponse, holder.callback as PaymentCallback)
    }

    /**
     * Maps a top-up status to one UI outcome. Nothing happens unless the fragment is still active.
     * Status values not listed below get no UI change beyond dismissing progress. [topupAmt] is the
     * amount the update started with, [cardBalance] the card's balance read after the credit
     * (TopupResultNotifier: its fixed value and the task's ref); the success message shows the balance.
     */
    fun handleTopUpResult(srn: Int?, can: ByteArray, topupAmt: Int, cardBalance: Int, status: Int, errorDesc: String?) {
        val view = holder.view as CompleteProcessFragment?
        // Only handle the result while the fragment can still show it
        val fragment = if (isFragmentActive(view)) view else null
        fragment?.apply {
            dismissProgress()

            val sendCrashlog = DiagnosticsLogger.flushPending

            // Every non-zero status, including -1 and statuses with no UI branch, sets
            // flushPending and records one exception tagged with srn and status before the UI
            // changes.
            if(status != 0) {
                DiagnosticsLogger.apply {
                    category = "nfp-paymentresult"
                    flushPending = true
                    appendLog("topUpResultListener errCd=$srn status=$status")
                    setCustomKey("errorCode", status.toString())
                    setCustomKey("errorDesc", "$srn:$errorDesc")
                    setCustomKey("id1", "Top up presenter")
                    recordException(Exception("nfp_top_up_command"))
                }
            }

            when(status) {
                -1 -> {
                    // Inside this block view is the fragment already checked above, so each view?.
                    // call runs.
                    view?.handleSubmitResult(false, srn, getString(R.string.topup_failed), "", 0)
                }
                0 -> {
                    val last12 = ResultUtils.toHexString(can)

                    view?.handleSubmitResult(true,
                        srn,
                        getString(R.string.topup_success, (cardBalance/100), (cardBalance%100) ),
                        last12,
                        topupAmt
                    )
                }
                // Statuses 1 and -10 produce the same card error, both with the fixed "-97"
                // argument.
                1 -> {
                    view?.onCardError(status,getString(R.string.topup_operational_error, "-97"))
                }
                2 -> {
                    view?.handleSubmitResult(false,srn, getString(R.string.operation_timeout), "", 0)
                }
                3 -> {
                    // Status 3 shows the caller's errorDesc as given, or an empty message when it
                    // is null.
                    view?.handleSubmitResult(false,srn, errorDesc ?: "", "", 0)
                }
                4 -> {
                    view?.handleSubmitResult(false, srn, getString(R.string.topup_pending_confirmation), "", 0)
                }
                5 -> {
                    view?.apply {
                        val title = getString(R.string.return_card_title)
                        val msg = getString(R.string.return_card_msg)

                        showMessage(msg, title)
                    }
                }
                6 -> {
                    view?.apply {
                        val hexCan = PurseRecord.canToString(can)
                        // substring(12) keeps everything from index 12 on, so a 16-character
                        // string leaves its last four; a string shorter than 12 throws
                        // StringIndexOutOfBoundsException.
                        val last4 = hexCan.substring(12)

                        val msg = getString(R.string.card_return_refund_msg, last4)

                        showMessage(msg, null)
                    }
                }
                -10 -> {
                    view?.onCardError(status,getString(R.string.topup_operational_error, "-97"))
                }
            }
        }

    }

    fun onFinish() {
    }

    fun showLoading() {
        val view = holder.view as CompleteProcessFragment?
        view?.apply {
            resetUi(true)
        }
    }
}
