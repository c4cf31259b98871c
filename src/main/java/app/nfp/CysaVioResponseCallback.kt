/*
 * Handles the result of a top-up call for the presenter it is given, switching on kind. Kind 0
 * treats the result as a top-up response and then starts payment, shows an error or hands the
 * amount to debit. Any other kind stores the result as fees and asks the fragment to show them.
 * Failures show an error only for kind 0.
 */
package app.nfp

import app.nfp.NetsTopupPresenter as CysaVioPresenter
import app.ui.ResponseCallback

import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.CysaVioNCResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo

import java.util.Objects

class CysaVioResponseCallback(
    private val holder: CysaVioPresenter,
    private val kind: Int
) : ResponseCallback {

    override fun onSuccess(o: Any?) {
        val topupPresenter = this.holder
        when (this.kind) {
            0 -> {
                val ncResponse = o as CysaVioNCResponse?
                topupPresenter.fragment?.hideLoading()
                Objects.toString(ncResponse)
                if (ncResponse != null) {
                    // Routing by code: "U9" in any case, or "55", goes to debit; "00" starts
                    // payment; any other code, such as "12", shows "Response is invalid(12)".
                    if (!ncResponse.responseCode.equals("U9", true)
                        && ncResponse.responseCode != "55"
                    ) {
                        if (ncResponse.responseCode == "00") {
                            topupPresenter.fragment?.startPayment()
                        } else {
                            topupPresenter.fragment?.showErrorDescription(
                                "Response is invalid(${ncResponse.responseCode})"
                            )
                        }
                    } else {
                        topupPresenter.debit(
                            ncResponse.topUpAmt,
                            ncResponse.responseCode,
                            ncResponse.t5253
                        )
                    }
                }
            }
            else -> {
                // A non-null result that isn't FeesInfo throws ClassCastException; null is stored
                // as is.
                topupPresenter.fees = o as FeesInfo?
                topupPresenter.fragment?.showFeesInfo()
            }
        }
    }

    private fun discardResponse(response: BaseResponse<*>) {}

    override fun onFailure3(response: BaseResponse<*>) {
        when (this.kind) {
            0 -> {
                this.holder.fragment?.hideLoading()
                // The error's listener is CysaVioSuccessHandler, whose onSuccess calls
                // proceedTopup. Failures for other kinds are ignored.
                this.holder.fragment?.showResponseError(response, CysaVioSuccessHandler(this.holder))
            }

            else -> {
                // no-op
            }
        }
    }
}
