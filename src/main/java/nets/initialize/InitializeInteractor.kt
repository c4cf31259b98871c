package nets.initialize

import android.content.Context
import api.client.ApiClient
import api.client.HttpClients
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import api.client.UvmcApi
import app.adapter.CallbackAdapter
import app.biometric4.SharedHelper
import app.callback.CallbackHolder
import app.ui.BaseView
import com.renretia.unified.nets.entities.paymentmethods.NetsInitRequest

/**
 * Behaviour depends on kind: 1 builds no service, 2 builds a UvmcApi service, and any other value
 * builds a PaymentMethodApi service plus a callback adapter.
 */
class InitializeInteractor(val kind: Int) : SharedHelper(13) {

    var api: Any? = null
    var callback: Any? = null
    var tag: String? = null
    var source: String? = null
    var output: BaseView? = null
    var context: Context? = null;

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
     * Throws UninitializedPropertyAccessException when output is null, and ClassCastException when
     * it is not an ApiCallback.
     */
    fun getInitOutput():ApiCallback{
       return output as ApiCallback?
           ?: throw UninitializedPropertyAccessException("lateinit property initOutput has not been initialized")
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
