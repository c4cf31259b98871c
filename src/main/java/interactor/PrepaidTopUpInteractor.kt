package interactor

import api.client.HttpClients
import api.client.NpcCardApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.biometric4.SharedHelper

/**
 * API holder of the prepaid top-up payment choice: the payment-method service (saved sources and
 * fees) and the card service (ATU promotion check), and where each reply goes.
 */
class PrepaidTopUpInteractor(val variant: Int) : SharedHelper(13) {
    var sofApi: Any? = null
    var npcApi: Any? = null

    /** Gets the saved payment sources list. */
    var onSofLoaded: Any? = null

    /** Gets the fees reply. */
    var onFeesLoaded: Any? = null

    /** Gets the ATU promotion check reply. */
    var onPromotionResult: Any? = null

    init {
        // Touches the shared HTTP client before the services are built
        HttpClients.httpClient
        sofApi = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
        npcApi = ServiceFactory.createService(NpcCardApi::class.java, null, "https://prepaid.payments.example/uvmcapi/rest/")
    }

    /** Drops the reply targets besides the shared callbacks. */
    override fun clearRefs() {
        super.clearRefs()
        onSofLoaded = null
        onFeesLoaded = null
        onPromotionResult = null
    }
}
