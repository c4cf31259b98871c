package rechargepresenter

import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.biometric4.SharedHelper
import app.purse.recharge.PurseRechargeFragment

/**
 * API holder of the purse top-up amount screen (presenter.RechargePresenter.apiHolder): the
 * payment-method service that answers the fees request, and the screen the fees reply updates
 * (app.callbacks5.ResponseCallback: fee popup and waived-cards label).
 */
class PurseRechargeHolder(@JvmField var fragment: PurseRechargeFragment?) : SharedHelper(13) {
    @JvmField
    var service: Any? = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")

    /** Drops the screen and the service with the shared callbacks. */
    override fun clearRefs() {
        super.clearRefs()
        fragment = null
        service = null
    }
}
