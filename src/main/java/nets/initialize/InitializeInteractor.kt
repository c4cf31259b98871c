package nets.initialize

import android.content.Context
import api.client.ApiClient
import api.client.HttpClients
import api.client.NpcCardApi
import api.client.NpcTransactionApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import api.client.KillSwitchApi as UvmcApi
import app.nets.callback.CallbackAdapter
import app.biometric4.SharedHelper
import app.callback.CallbackHolder
import com.renretia.unified.nets.entities.paymentmethods.NetsInitRequest

/**
 * Behaviour depends on kind: 1 builds no service, 2 builds a UvmcApi service, and any other value
 * builds a PaymentMethodApi service plus a callback adapter.
 */
class InitializeInteractor(override val kind: Int) : SharedHelper(13) {

    var api: Any? = null
    var tag: Any? = null
    var source: Any? = null
    var output: Any? = null
    var context: Any? = null;

    /** Kind 1 (HomePrepaidFragment): the card-list API, in the api slot. */
    var apiProvider: NpcTransactionApi?
        get() = api as NpcTransactionApi?
        set(value) {
            api = value
        }

    /** Kind 1 (HomePrepaidFragment): the card API, in the npcCardApi slot. */
    var httpUtil: NpcCardApi?
        get() = npcCardApi as NpcCardApi?
        set(value) {
            npcCardApi = value
        }

    /** Kind 1 (HomePrepaidFragment): the response callback, in SharedHelper's callback slot. */
    var statusReceiver: Any?
        get() = callback
        set(value) {
            callback = value
        }

    /** Kind 1 (AtuResetController): the card-list API (NpcTransactionApi), kept in the api slot. */
    var npcTransactionApi: Any?
        get() = api
        set(value) { api = value }

    /** Kind 1 (AtuResetController): the card API (NpcCardApi) for the ATU lookup. */
    var npcCardApi: Any? = null

    /**
     * Kind 1 clears the superclass references first and kind 2 clears them last. Any other kind
     * only clears the superclass.
     */
    override fun clearRefs() {
        when (kind) {
            1 -> {
                super.clearRefs()
                callback = null
                api = null
                context = null
                tag = null
                output = null
                source = null
                npcCardApi = null
            }
            2 -> {
                context = null
                callback = null
                output = null
                tag = null
                source = null
                super.clearRefs()
            }
            else -> super.clearRefs()
        }
    }

    /**
     * The screen-side result callback, kept in output. Reading it before it is set throws
     * UninitializedPropertyAccessException (it is a lateinit value for its users).
     */
    var initOutput: Any
        get() = output
           ?: throw UninitializedPropertyAccessException("lateinit property initOutput has not been initialized")
        set(value) {
            output = value
        }

    /** Kind 0 (CardDetailsFragment): the screen-side listener of the initialisation, kept in output. */
    var listener: Any?
        get() = output
        set(value) {
            output = value
        }

    init {
        when (kind) {
            1 -> {}
            2 -> {
                // Touches the shared HTTP client before the service is built
                HttpClients.httpClient
                api = ServiceFactory.createService(UvmcApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
            }
            else -> {
                tag = "InitializeInteractor"
                source = "netsclick"
                // Touches the shared HTTP client before the service is built
                HttpClients.httpClient
                api = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
                callback = CallbackAdapter(this, 25)
            }
        }
    }
    /**
     * The PaymentMethodApi cast holds only for kinds other than 1 and 2. If ApiClient.instance is
     * null, no request is sent.
     */
    fun initialize(context: Context){
        this.context = context
        //INIT API call
        ApiClient.instance?.request(
            (api as PaymentMethodApi).initNetsClick(
               NetsInitRequest("android")
            ),
            CallbackHolder(this, 17)
        )
    }
}
