package app.onboard

import api.client.NpcCardApi
import api.client.NpcTransactionApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.biometric4.SharedHelper
import app.ui.ResponseCallback
import retrofit2.Response

/**
 * API holder of the top-up amount screen's [OnboardPresenter] (TopUpAmountFragment builds it with
 * kind 1): [api] is the payment-method service for the onboard-status and fees requests, and the
 * three listener slots take their replies - [paymentMethodListener] the onboard status
 * (callbacks.MultiCallback kind 7 hands the reply on to it as [pendingCallback]), [feesListener]
 * the fees (app.dispatch2.ResultDispatcher kind 1), [loginListener] the login step.
 *
 * The same holder, kind 3, is the card detail screen's (CardDetailFragment's NpcHomePresenter, also
 * named holder.ApiHolder; callbacks.MultiCallback names it transactionapi.TransactionApi): [api] =
 * [cardApi] is then the card service (card info, expedite) and [transactionApi] the transaction
 * list. Its three slots are the same three under the screen's names: [dispatch] =
 * [paymentMethodListener] (card info, a MultiCallback), [callback] = [feesListener] (transactions),
 * [multi] = [loginListener] (the expedite reply, MultiCallback kind 17's [rewardsCallback]).
 */
class ApiHolder(kind: Int) : SharedHelper(kind) {
    var api: Any? = if (kind == 3) ServiceFactory.createService(NpcCardApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
        else ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
    var transactionApi: NpcTransactionApi? = if (kind == 3)
        ServiceFactory.createService(NpcTransactionApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/") as NpcTransactionApi
        else null
    var paymentMethodListener: Any? = null
    var feesListener: Any?
        get() = callback
        set(value) { callback = value }
    var loginListener: Any? = null

    var dispatch: Any?
        get() = paymentMethodListener
        set(value) { paymentMethodListener = value }
    var multi: Any?
        get() = loginListener
        set(value) { loginListener = value }
    val rewardsCallback: Any? get() = loginListener
    val cardApi: NpcCardApi get() = api as NpcCardApi

    /** Card info reply (kind 3): to the card-info slot. */
    fun onCardInfoResponse(response: Response<*>) = SharedHelper.handleResponse(response, dispatch as ResponseCallback?)

    /** Transaction list reply (kind 3): to the transactions slot. */
    fun onTransactionsResponse(response: Response<*>) = SharedHelper.handleResponse(response, callback as ResponseCallback?)

    /** The onboard-status reply target under the name the response table reads. */
    var pendingCallback: Any?
        get() = paymentMethodListener
        set(value) { paymentMethodListener = value }

    override fun clearRefs() {
        super.clearRefs()
        paymentMethodListener = null
        feesListener = null
        loginListener = null
    }
}
