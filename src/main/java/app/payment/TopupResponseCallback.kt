/*
 * Turns the results of two kinds of top-up request into calls on the CardTopUpFragment held as the
 * presenter's view. When responseType is 0, a success goes straight on to submitTopUp. Any other
 * value handles the top-up response itself and picks a presenter or fragment action by its
 * response code. On failure, both kinds dismiss progress and show the error, but only the non-zero
 * kind passes a SessionResponseHandler built on the same presenter. Each call reads presenter.view
 * afresh and does nothing when it is null; a non-null view of another type makes the cast throw.
 */
package app.payment

import app.ui.ResponseCallback
import app.bramenia.CardTopUpFragment
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCResponse
import vcc.history2.CardTopUpPresenter

class TopupResponseCallback(val presenter: CardTopUpPresenter,
                                            val responseType: Int) :
    ResponseCallback {

    override fun onFailure3(response: BaseResponse<*>) {

        when(responseType) {
            0 -> {
                presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.dismissProgress()
                presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.showResponseError(
                    response,
                    null
                )
            }

            else -> {
                presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.dismissProgress()
                // Type 0 passes null here instead of a handler.
                presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.showResponseError(
                    response,
                    SessionResponseHandler(presenter)
                )
            }
        }

    }

    override fun onSuccess(response: Any?) {
        when(responseType) {
            0 -> {
                presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.submitTopUp()
            }

            else -> {
                val topUpResponse = response as PrepaidTopupNCResponse?
                presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.dismissProgress()

                // A null response only dismisses progress and shows nothing further.
                if (topUpResponse != null) {

                    // U9 is matched ignoring case and 55 exactly, and both go to the presenter
                    // with the amount, the code and t5253. Example: code u9 takes this branch, 00
                    // shows the amount dialog, and 12 shows "Response is invalid(12)".
                    if (topUpResponse.responseCode.equals("U9", true) || topUpResponse.responseCode == "55") {
                        presenter.handleTopUpResult(
                            topupAmount = topUpResponse.topUpAmt,
                            responseCode = topUpResponse.responseCode
                            , accNo = topUpResponse.t5253
                        )
                    } else if (topUpResponse.responseCode == "00") {
                        presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.showAmountDialog()
                    } else {
                        presenter.view?.takeIf { true }?.let { it as CardTopUpFragment }?.showErrorDescription(
                                "Response is invalid(${topUpResponse.responseCode})")
                    }
                }
            }
        }
    }
}
