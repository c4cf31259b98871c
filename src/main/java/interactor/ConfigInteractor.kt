package interactor

import api.client.ApiClient
import api.client.HttpClients
import api.client.NpcCardApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.api.callbacks.ApiCallback
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.topup.RemoveATUBody

/**
 * Requests of the auto top-up config screen (PrepaidATUConfigFragment): the fees
 * (paymentmethod/fees) and the ATU removal (npc/removeatu). Replies reach the handlers the view
 * model sets: onSuccess (fees), onComplete (removal done), onError (error reply), onSessionExpired
 * (401), onFailure (no reply).
 */
class ConfigInteractor(val kind: Int) : ResponseCallback {
    val api: PaymentMethodApi
    val npcCardApi: NpcCardApi

    var onSuccess: ((Any?) -> Unit)? = null
    var onError: ((BaseResponse<*>) -> Unit)? = null
    var onFailure: ((Throwable) -> Unit)? = null
    var onSessionExpired: ((BaseResponse<*>) -> Unit)? = null
    var onComplete: ((Any?) -> Unit)? = null

    /** Set while the ATU removal is under way, so its reply goes to onComplete. */
    var removing = false

    init {
        // Touches the shared HTTP client before the services are built
        HttpClients.httpClient
        api = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/") as PaymentMethodApi
        npcCardApi = ServiceFactory.createService(NpcCardApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/") as NpcCardApi
    }

    fun removeAtu(par: String) {
        removing = true
        ApiClient.instance?.request(npcCardApi.removeAtu(RemoveATUBody(par)), ApiCallback(this, 0))
    }

    override fun onSuccess(obj: Any?) {
        if (removing) {
            removing = false
            onComplete?.invoke(obj)
        } else {
            onSuccess?.invoke(obj)
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        removing = false
        if (baseResponse.errorResponse.errorCode == 401) onSessionExpired?.invoke(baseResponse) else onError?.invoke(baseResponse)
    }

    fun clearRefs() {
        onSuccess = null
        onError = null
        onFailure = null
        onSessionExpired = null
        onComplete = null
    }
}
