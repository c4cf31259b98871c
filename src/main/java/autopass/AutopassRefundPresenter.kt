package autopass

import api.client.ApiClient
import app.api.PrepaidServiceHolder
import app.atu.TopupViewModel
import app.dispatch2.ResultDispatcher
import app.ui.Destroyable
import com.renretia.unified.nets.entities.nfp.autopass.APSubmitRefundRequest
import refund.submit.RefundSubmitNavigator
import ui.refundconfirmation.RefundConfirmationFragment

/**
 * Presenter of the auto-pass refund: the request form (AutopassRefundRequestFragment: [callback]
 * goes back, [router] opens the confirmation) and the confirmation screen ([view], whose
 * [serviceHolder] routes the refund reply to app.nets.callback.CallbackAdapter kind 14).
 */
class AutopassRefundPresenter : Destroyable {
    internal var view: RefundConfirmationFragment? = null
    var serviceHolder: PrepaidServiceHolder? = null
    var callback: (() -> Unit)? = null
    var router: RefundSubmitNavigator? = null

    /** The form's entries, as typed. */
    data class RefundRequest(
        val cardNumber: String,
        val name: String,
        val email: String,
        val contactNo: String,
        val cardIssuedDate: String,
        val bankAccountName: String,
        /** The refund method picked on the form (its radio button's tag, an APSubmitRefundRequest.Method descr). */
        val refundMethod: String? = null,
    )

    /**
     * The form goes on to the confirmation screen with the request: the 4-character entry is the
     * partial NRIC, the long digit entry the mobile number.
     */
    fun submitRequest(request: RefundRequest) {
        val submit = APSubmitRefundRequest(
            can = request.cardNumber,
            name = request.name,
            partialNric = request.contactNo,
            mobileNum = request.cardIssuedDate,
            email = request.email,
            veh = null,
            refundMethod = request.refundMethod,
            acctName = request.bankAccountName,
            refundAmt = null,
        )
        router?.showRefundFragment(submit)
    }

    /**
     * The confirmed request goes to the auto-pass gateway; its reply reaches the confirmation
     * through [serviceHolder]'s callback (app.nets.callback.CallbackAdapter kind 14).
     */
    fun submitRefund(request: APSubmitRefundRequest) {
        val holder = serviceHolder ?: return
        view?.showLoading()
        ApiClient.instance?.request(TopupViewModel.createApiService().submitRefund(request), ResultDispatcher(holder, 27))
    }

    override fun onDestroy() {
        serviceHolder?.clearRefs()
        router?.onDestroy()
        serviceHolder = null
        router = null
        callback = null
        view = null
    }
}
