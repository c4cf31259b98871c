/*
 * Handles the receipt reply for the zeroize and disable steps. After an accepted reply, a zeroize
 * receipt moves the fragment's action type to the disable command and continues the process. A
 * disable receipt replaces the screen with RefundCompletedFragment and stops there, and any other
 * action type just continues. A null reply shows an error dialog.
 */
package autopass

import android.os.Bundle
import app.navigation.NavigationHelper
import app.nfc.ui.CompleteProcessFragment
import app.refund.RefundCompletedFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.autopass.APBaseResponse
import presenter.PresenterHolder

class ReceiptCallback(val holder: PresenterHolder): ResponseCallback {
    override fun onSuccess(response: Any?) {
        val view = holder.view as CompleteProcessFragment?
        val receiptResponse = response as APBaseResponse?

        receiptResponse?.also {
            if (PresenterHolder.checkResponseCode(holder, it.respCode, it.errorDesc)) {
                view?.apply {
                    when(actionType) {
                        "autopass_zeroize_receipt" -> {
                            actionType = "autopass_disable_cmd"
                        }
                        "autopass_disable_receipt" -> {
                            // Navigation needs presenterHolder, navigationHelper and host all
                            // non-null; if any is null, nothing is shown and, because of the
                            // return below, the process does not continue either.
                            presenterHolder?.navigationHelper?.run {
                                host?.let {
                                    val fragManager = it.parentFragmentManager
                                    // The bundle is empty, so RefundCompletedFragment gets no
                                    // values from this step.
                                    val bundle = Bundle()
                                    it.replaceFragment(
                                        fragmentManager = fragManager,
                                        containerId = R.id.main_nav_container,
                                        fragment = RefundCompletedFragment().apply {
                                            arguments = bundle
                                        }
                                    )
                                }
                            }

                            // Leaves only the also lambda, skipping continueProcess for the
                            // disable receipt.
                            return@also
                        }
                        else -> Unit
                    }

                    continueProcess()

                }
            }
        } ?.let { Unit }?: {
            // Runs only when the reply is null.
            val view = holder.view as CompleteProcessFragment?
            view?.showMessage("Receipt is missing response", "Error")
        }()
    }

    override fun onFailure3(errorResponse: BaseResponse<*>) {
        val view = holder.view as CompleteProcessFragment?
        view?.showResponseError(errorResponse, holder.callback as PaymentCallback)
    }
}
