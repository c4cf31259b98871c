package callbacks

import androidx.core.os.bundleOf
import api.client.ApiClient
import api.client.HttpClients
import api.client.RawResponseCallback
import api.client.ServiceFactory
import api.client.VccApi
import app.biometric4.SharedHelper
import app.callbacks.VehicleDetailsFragment
import app.navigation2.FragmentNavigator
import app.ui.BaseFragment
import app.ui.ResponseCallback
import com.renretia.unified.R
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam
import com.renretia.unified.nets.entities.vcc.wallet.ViewWalletReponse
import retrofit2.Response
import vcc.history.VccAllHistoryFragment
import vcc.history.ui.WalletFragment
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Presenter of the vehicle wallet screen (WalletFragment): the wallet (viewWallet), the pages of
 * its transactions (vccManager, replies through MultiCallback kind 0: items, loadedCount, pageSize)
 * and the screens opened from it.
 */
class WalletPresenter(fragment: WalletFragment) {
    var view: WalletFragment? = fragment
    val fragment: WalletFragment? get() = view
    var navigator: FragmentNavigator? = FragmentNavigator(fragment)
    var vccManager: VccManager? = VccManager(this)

    var wallet: ViewWalletReponse? = null
    var walletResponse: ViewWalletReponse?
        get() = wallet
        set(value) { wallet = value }

    /** The transactions loaded so far, page after page. */
    val items = ArrayList<VCCTransactionResponse>()
    val transactions: ArrayList<VCCTransactionResponse> get() = items
    var loadedCount = 0
    val pageSize = 20

    fun getWallet() {
        val service = vccManager?.service ?: return
        view?.showProgress()
        ApiClient.instance?.request(service.viewWallet(), WalletCallback(this, 0))
    }

    /**
     * The wallet's transaction history screen; a [filter] is applied there once its list is
     * shown (VccAllHistoryFragment.applyFilter), the More sheet opens it unfiltered.
     */
    fun transactionHistory(filter: VCCFilterParam?) {
        val host = navigator?.fragment ?: return
        val history = VccAllHistoryFragment()
        if (filter != null) history.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
                history.lifecycle.removeObserver(this)
                history.applyFilter(filter)
            }
        })
        BaseFragment.replaceFragmentDefault(host, host.parentFragmentManager, R.id.container, history, false)
    }

    fun vehicleDetails() {
        val host = navigator?.fragment ?: return
        val vehicles = VehicleDetailsFragment()
        vehicles.arguments = bundleOf("args.ARG_CONTAINER_ID" to R.id.container, "args.ARG_IS_DEACTIVATING_VCC" to false)
        BaseFragment.replaceFragmentDefault(host, host.parentFragmentManager, R.id.container, vehicles, false)
    }

    /** Signs the user out (session cleared, backend logout) and leaves the wallet. */
    fun logout() {
        UserSessionManager.instance?.clearSession(false)
        view?.activity?.finish()
    }

    fun onDestroy() {
        view = null
        navigator = null
        vccManager = null
    }

    /**
     * The wallet service and the period and page of the transaction list: filter is the page size,
     * filters the index of the next page.
     */
    class VccManager(val presenter: WalletPresenter) {
        val service: VccApi? = run {
            HttpClients.httpClient
            ServiceFactory.createService(VccApi::class.java, null, "https://prepaid.example/uvmcapi/rest/") as VccApi?
        }
        val endTime: Date = Date()
        val startTime: Date = Calendar.getInstance().apply { add(Calendar.MONTH, -3) }.time
        val filter: Int get() = presenter.pageSize
        val filters: Int get() = presenter.loadedCount / presenter.pageSize
    }

    /**
     * Replies of the wallet requests: kind 0 viewWallet, 27 a page of transactions (MultiCallback
     * kind 0 appends it), 28 reapply (the wallet is loaded again).
     */
    class WalletCallback(private val presenter: WalletPresenter, private val kind: Int) : RawResponseCallback, ResponseCallback {
        constructor(manager: VccManager, kind: Int) : this(manager.presenter, kind)

        private val target: ResponseCallback get() = if (kind == 27) MultiCallback(presenter, 0) else this

        override fun onSuccess2(apiResponse: Response<*>) = SharedHelper.handleResponse(apiResponse, target)

        override fun onFailure2(throwable: Throwable) = SharedHelper(13, false).handleFailure(throwable, target)

        override fun onSuccess(obj: Any?) {
            val view = presenter.view
            view?.dismissLoading()
            if (kind == 28) {
                presenter.getWallet()
                return
            }
            presenter.wallet = obj as ViewWalletReponse?
            view?.showWallet(presenter.wallet)
        }

        override fun onFailure3(baseResponse: BaseResponse<*>) {
            val view = presenter.view ?: return
            view.dismissLoading()
            if (kind == 0) view.showWallet(null)
            view.showError(baseResponse, null)
        }
    }
}
