package app.onboard

import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.biometric4.SharedHelper

/**
 * API holder of the top-up amount screen's [OnboardPresenter] (TopUpAmountFragment builds it with
 * kind 1): [api] is the payment-method service for the onboard-status and fees requests, and the
 * three listener slots take their replies - [paymentMethodListener] the onboard status
 * (callbacks.MultiCallback kind 7 hands the reply on to it as [pendingCallback]), [feesListener]
 * the fees (app.dispatch2.ResultDispatcher kind 1), [loginListener] the login step.
 */
class ApiHolder(kind: Int) : SharedHelper(kind) {
    var api: Any? = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
    var paymentMethodListener: Any? = null
    var feesListener: Any? = null
    var loginListener: Any? = null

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
