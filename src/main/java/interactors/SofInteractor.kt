package interactors

import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.biometric4.SharedHelper
import app.ui.ResponseCallback

/**
 * Request holder of the wallet auto top-up card screen (ElmeLinSetupFragment): [api] is the
 * PaymentMethodApi on the prepaid REST base (kind 2, as UvmcApiHolder kind 2); replies of the card
 * list and the fees go to [onResult], their errors to [onFailure].
 */
class SofInteractor(@JvmField val kind2: Int) : SharedHelper(13) {
    var api: Any? = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
    var onResult: ResponseCallback? = null
    var onFailure: ResponseCallback? = null

    override fun clearRefs() {
        super.clearRefs()
        api = null
        onResult = null
        onFailure = null
    }
}
