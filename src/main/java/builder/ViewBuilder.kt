package builder

import app.biometric4.SharedHelper

/**
 * API holder of ReactivateAccountFragment: api is the KillSwitchApi service; paymentService and
 * refundService are where the account-details and OTP replies go (CallbackAdapter kind 17 and
 * ResponseHandler kind 12 on the presenter).
 */
class ViewBuilder(kind: Int, flag: Boolean) : SharedHelper(kind, flag) {
    @JvmField var api: Any? = null

    var paymentService: Any? = null

    var refundService: Any? = null

    /** Drops the service and both reply targets besides the shared callbacks. */
    override fun clearRefs() {
        super.clearRefs()
        api = null
        paymentService = null
        refundService = null
    }
}
