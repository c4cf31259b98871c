package app.callbacks2

import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCRequest
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCResponse
import com.renretia.unified.nets.utils.DiagnosticsLogger
import retrofit2.Response

/**
 * Reply of the wallet top-up with the card-on-file (npc/topupwithNC, kind 0, the only kind in use):
 * the reply carries the requested amount on and goes to the holder's top-up reply callback
 * (extraService, TopupResponseCallback kind 1 of vcc.history2.CardTopUpPresenter).
 */
class TopupRequestCallback(
    private val kind: Int,
    private val request: PrepaidTopupNCRequest,
    private val holder: ServiceClientHolder
) : RawResponseCallback {

    override fun onSuccess2(apiResponse: Response<*>) {
        val body = apiResponse.body() as PrepaidTopupNCResponse?
        if (body != null) {
            body.topUpAmt = request.topUpAmount
        }
        SharedHelper.dispatchResult(apiResponse, holder.extraService as ResponseCallback?)
    }

    override fun onFailure2(throwable: Throwable) {
        DiagnosticsLogger.setCustomKey("errorCode", null)
        DiagnosticsLogger.setCustomKey("errorDesc", throwable.message)
        DiagnosticsLogger.setCustomKey("id1", "VCC top up - clickpay post")
        DiagnosticsLogger.recordException(Exception("ClickPay-Debit"))
        holder.handleFailure(throwable, holder.extraService as ResponseCallback?)
    }
}
