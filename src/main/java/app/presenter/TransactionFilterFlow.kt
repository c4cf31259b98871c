package app.presenter

import android.text.format.DateUtils
import api.client.ApiClient
import api.client.HttpClients
import api.client.RawResponseCallback
import api.client.ServiceFactory
import api.client.VccApi
import app.biometric4.SharedHelper
import app.ui.BaseFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import retrofit2.Response
import vcc.history.VccAllHistoryFragment
import java.util.ArrayList
import java.util.Date

/**
 * Presenter of the wallet transaction history (VccAllHistoryFragment): the wallet shown in its
 * header, the active filter and the pages of transactions loaded for it, and the transaction
 * being tagged or untagged (TransactionSwipeCallback).
 */
class TransactionFilterFlow(view: VccAllHistoryFragment) {
    var fragment: VccAllHistoryFragment? = view
    val host: VccAllHistoryFragment? get() = fragment
    var navigator: Navigator? = Navigator(view)
    var apiHolder: ApiHolder? = ApiHolder(this)

    /** The filter in force; until one is chosen, the last 30 days (the fragment adds its rows). */
    var filterParams: VCCFilterParam? = System.currentTimeMillis().let { now ->
        VCCFilterParam(fromDate = Date(now - DateUtils.DAY_IN_MILLIS * 30), toDate = Date(now))
    }
    var pageIndex = 0
    val pageSize = 20
    var cachedTransactions: ArrayList<VCCTransactionResponse>? = ArrayList()
    val transactions: ArrayList<VCCTransactionResponse>? get() = cachedTransactions
    var selectedTransaction: VCCTransactionResponse? = null

    /** Loads the next page of transactions for filterParams (pageIndex 0 after a new filter). */
    fun reload() {
        val api = apiHolder?.vccApi ?: return
        val filter = filterParams ?: return
        ApiClient.instance?.request(
            api.listTransactions(
                pageSize, pageIndex, filter.fromDate?.time, filter.toDate?.time,
                filter.extractTag().ifEmpty { null },
                filter.status?.let { filter.extractSelectedStatus() }?.ifEmpty { null },
                filter.type?.let { filter.extractSelectedType() }?.ifEmpty { null },
                filter.vehNo?.let { filter.extractSelectedVehicles() }?.ifEmpty { null }
            ),
            Reply(apiHolder!!, 13)
        )
    }

    fun onDestroy() {
        fragment = null
        navigator = null
        apiHolder = null
    }

    /** The screen further screens open from, and the wallet they are shown for. */
    class Navigator(var fragment: BaseFragment?) {
        var wallet: ViewWalletReponse? = null
    }

    /** The wallet service of the history screen. */
    class ApiHolder(val presenter: TransactionFilterFlow) {
        val vccApi: VccApi? = run {
            HttpClients.httpClient
            ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as VccApi?
        }
        val service: VccApi? get() = vccApi
    }

    /**
     * Replies of the history requests: kind 6 the wallet, 11 the unfiltered list, 13 a page of the
     * filtered list, 12 a tag/untag of selectedTransaction.
     */
    class Reply(private val holder: ApiHolder, private val kind: Int) : RawResponseCallback, ResponseCallback {
        override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, this)

        override fun onFailure2(throwable: Throwable) = SharedHelper(13, false).handleFailure(throwable, this)

        override fun onSuccess(obj: Any?) {
            val presenter = holder.presenter
            val view = presenter.fragment
            view?.dismissProgress()
            when (kind) {
                6 -> {
                    presenter.navigator?.wallet = obj as ViewWalletReponse?
                    view?.bindWalletHeader(obj as ViewWalletReponse?)
                }
                12 -> {
                    val item = presenter.selectedTransaction ?: return
                    // A successful action flips the tag of the swiped row.
                    item.tag = !item.tag
                    view?.updateItemTag(item)
                }
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val page = ArrayList((obj as List<VCCTransactionResponse>?) ?: emptyList())
                    if (kind == 11) presenter.cachedTransactions?.clear()
                    presenter.cachedTransactions?.addAll(page)
                    presenter.pageIndex++
                    // More pages are expected only after a full page.
                    view?.showTransactions(presenter.cachedTransactions, kind == 13 && page.size == presenter.pageSize)
                }
            }
        }

        override fun onFailure3(baseResponse: BaseResponse<*>) {
            val view = holder.presenter.fragment ?: return
            view.dismissProgress()
            view.showError(baseResponse, null)
        }
    }
}
