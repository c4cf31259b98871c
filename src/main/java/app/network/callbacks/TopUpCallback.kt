/*
 * Turns the replies of three top-up calls, picked by callType, into changes on the presenter's
 * fragment. Type 0 and a "00" reply of the default type open the confirmation dialog. Type 1
 * copies fresh card data back and leaves the screen. The default type can also pass the top-up on
 * to TopUpPresenter.submitDebit. Every branch of both methods first dismisses the progress
 * indicator, and all screen access goes through the nullable fragment, so a reply that arrives
 * after TopUpPresenter.onDestroy has cleared it touches no screen.
 */
package app.network.callbacks

import androidx.core.os.bundleOf
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCResponse
import java.util.Objects
import okhttp3.ResponseBody

class TopUpCallback(@JvmField val presenter: TopUpPresenter, @JvmField val callType: Int) : ResponseCallback {
    override fun onSuccess(obj: Any?) {
        when (callType) {
            0 -> {
                val responseBody = obj as ResponseBody?
                presenter.fragment?.dismissProgress()
                presenter.fragment?.showConfirmDialog()
            }
            1 -> {
                presenter.fragment?.dismissProgress()
                (obj as NpcCardInfo?)?.let { npcCardInfo ->
                    presenter.fragment?.let {
                        // The three card fields are updated in place on the fragment's card before
                        // that card object is put into the result bundle, so the bundle carries
                        // the new balance and statuses.
                        it.prepaidCard.balance = npcCardInfo.balance
                        it.prepaidCard.walletStatus = npcCardInfo.walletStatus
                        it.prepaidCard.transitStatus = npcCardInfo.transitStatus
                        // The result is set before the back stack is popped, and it carries the
                        // updated card and the back-to-refund flag to whatever listens on this
                        // request key.
                        it.parentFragmentManager.setFragmentResult("PrepaidTopUpAmountFragmentRequestKey", bundleOf(
                                "BACK_TO_REFUND_KEY" to it.isBackToRefund,
                                "prepaid.PREPAID_CARD_DATA" to it.prepaidCard
                            ))
                        it.parentFragmentManager.popBackStack()
                    }
                }
            }
            else -> {
                presenter.fragment?.dismissProgress()

                Objects.toString(obj)
                (obj as PrepaidTopupNCResponse?)?.let {
                    // These codes need a NETS Click debit before the top up completes
                    if (it.responseCode.equals("U9", ignoreCase = true) || it.responseCode == "55") {
                        // The response code here is never empty, so an empty t5253 makes
                        // submitDebit report the N001 failure instead of running a debit.
                        presenter.submitDebit(it.topUpAmt, it.responseCode, it.t5253)
                    }
                    else if (it.responseCode == "00"){
                        presenter.fragment?.showConfirmDialog()
                    } else {
                        // Any other code, for example "05", is shown as "Response is invalid(05)",
                        // and a null reply shows nothing beyond the dismissed progress.
                        presenter.fragment?.showErrorDescription("Response is invalid(" + it.responseCode + ")")
                    }
                }
            }
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        when (callType) {
            0 -> {
                presenter.fragment?.dismissProgress()
                // For types 0 and 1 the error dialog's dismiss callback dismisses progress again,
                // while the default type passes an empty callback.
                presenter.fragment?.showResponseError(baseResponse){
                    presenter.fragment?.dismissProgress()
                }
            }
            1 -> {
                presenter.fragment?.dismissProgress()
                presenter.fragment?.showResponseError(baseResponse){
                    presenter.fragment?.dismissProgress()
                }
            }
            else -> {
                presenter.fragment?.dismissProgress()
                presenter.fragment?.showResponseError(baseResponse){

                }
            }
        }
    }
}
