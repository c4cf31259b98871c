package vcctransaction

import api.client.ApiClient
import api.client.HttpClients
import api.client.RawResponseCallback
import api.client.ServiceFactory
import api.client.VccApi
import app.biometric4.SharedHelper
import app.vcc.history.VccHistoryDetailFragment
import callbacks.MultiCallback
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import retrofit2.Response

/**
 * Presenter of one wallet transaction (VccHistoryDetailFragment): tags or untags it
 * (vcc/transaction/{path}/{batchNum}/{seqNum}?action=tag|untag); the reply goes to MultiCallback
 * kind 15, which flips selectedTransaction's tag and shows it again.
 */
class VccTransactionPresenter(fragment: VccHistoryDetailFragment) {
    var view: VccHistoryDetailFragment? = fragment
    var selectedTransaction: VCCTransactionResponse? = null
    private val service: VccApi? = run {
        HttpClients.httpClient
        ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as VccApi?
    }

    fun toggleTag() {
        val item = selectedTransaction ?: return
        // The same paths as the swipe on the history list; other types cannot be tagged.
        val apiPath = when (item.type) {
            "ATU", "MTU", "DEB", "REF" -> "topup"
            "EPS" -> "parking"
            "ERP" -> "erp"
            else -> return
        }
        val api = service ?: return
        view?.showLoading()
        val reply = MultiCallback(this, 15)
        ApiClient.instance?.request(
            api.transactionAction(apiPath, item.batchNum ?: "", item.seqNum ?: "", if (!item.tag) "tag" else "untag"),
            object : RawResponseCallback {
                override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, reply)

                override fun onFailure2(throwable: Throwable) = SharedHelper(13, false).handleFailure(throwable, reply)
            }
        )
    }

    fun onDestroy() {
        view = null
    }
}
