package callbacks

import app.api.prepaid.PrepaidApiHolder as AccountApi
import adapters.TransactionDetailAdapter
import android.content.Intent
import android.net.Uri
import app.biometric4.SharedHelper as BaseApi
import api.client.ResultCallback2 as ApiCallback
import app.ui.ResponseCallback as ResultCallback
import bundles.BundleFactory
import app.ui.ResponseCallback as CardCallback
import ciam.CiamApi
import com.renretia.unified.nets.UserSessionManager as AppSession
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.Feedback
import com.renretia.unified.nets.entities.ciam.InitParam
import com.renretia.unified.nets.entities.paymentmethods.OnboardResponse
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.entities.vcc.account.VccUser
import com.renretia.unified.nets.entities.vcc.transaction.BaseTransactionDetail
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import common.ApiResultCallback
import dashboard.DashboardFragment
import handlers.ErrorHandler
import retrofit2.Response as HttpResponse
import json.JsonParserBuilder
import app.ui.ResponseCallback as RequestListener
import network.ApiService
import api.client.ApiClient
import app.ui.ResponseCallback
import okhttp3.Headers
import okhttp3.ResponseBody
import app.onboard.OnboardPresenter
import prepaid.NpcHomePresenter as PrepaidPresenter
import prepaidcard.PrepaidCardFragment
import app.ui.ResponseCallback as PrepaidHomeCallback
import prepaidhome.PrepaidHomeController
import app.ui.ResponseCallback as RewardsCallback
import shared.SharedViewModel
import support.FeedbackPresenter
import app.network.callback.RefundPresenter
import supportview.FeedbackFragment
import supportview.RatingDialogListener
import transactionapi.TransactionApi
import transactiondetail.TransactionDetailApi
import tuples.KeyValue
import vccaccount.VccAccountPresenter
import vcctransaction.VccTransactionPresenter
import walletapi.WalletApi
import widgets.RefreshListener

// The behaviour of every callback is selected by kind; target is the object it acts on.
class MultiCallback : ApiCallback, ResponseCallback, RatingDialogListener, RefreshListener {
    /**
     * Selects which branch every callback method takes, and so which type target must have. A
     * target of any other type fails with a ClassCastException on the first callback.
     */
    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * Kinds not listed here, including unrecognised ones, are treated as prepaid presenters.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                val holder = target as WalletPresenter
                holder.view?.hideLoading()
                holder.view?.showError(response, null)
            }

            1 -> {
                val presenter = target as RefundPresenter
                presenter.view?.hideLoading()
                // When errors are ignored, a failed refund finishes the same way as a successful
                // one, including clearing the pending refresh.
                if (presenter.ignoreErrors) {
                    AppSession.instance?.setPendingRefresh(false)
                    (target as RefundPresenter).view?.onCompleted()
                } else {
                    presenter.view?.showError(response, null)
                }
            }

            2 -> {
                val pres = target as FeedbackPresenter
                (pres.view as FeedbackFragment?)?.hideLoading()
                (pres.view as FeedbackFragment?)?.showError(response, null)
            }

            9 -> {
                val pres = target as OnboardPresenter
                pres.view?.hideLoading()
                pres.view?.showError(response, ErrorHandler(9))
            }

            14 -> {
                val pres = target as VccAccountPresenter
                pres.view?.hideLoading()
                pres.view?.showError(response, null)
            }

            15 -> {
                val pres = target as VccTransactionPresenter
                pres.view?.hideLoading()
                pres.view?.showError(response, null)
            }

            else -> {
                val pres = target as PrepaidPresenter
                pres.view?.hideLoading()
                pres.view?.showError(response, null)
            }
        }
    }

    /**
     * Each kind hands the response to the callback field that onFailure2 uses for the same kind,
     * so the two tables must stay aligned.
     */
    override fun onSuccess2(p: HttpResponse<*>) {
        when (kind) {
            3 -> {
                val callback = (target as AccountApi).requestCallback as RequestListener?
                BaseApi.deliverResponse(p, callback)
                return
            }

            6 -> {
                val callback = (target as AccountApi).callback as CardCallback?
                BaseApi.deliverResponse(p, callback)
                return
            }

            7 -> {
                val callback = (target as TransactionApi).pendingCallback as MultiCallback?
                BaseApi.deliverResponse(p, callback)
                return
            }

            10 -> {
                val callback = (target as AccountApi).requestCallback as MultiCallback?
                BaseApi.deliverResponse(p, callback)
                return
            }

            11 -> {
                val callback = (target as TransactionApi).requestCallback as RequestListener?
                BaseApi.deliverResponse(p, callback)
                return
            }

            16 -> {
                val callback = (target as BaseApi).resultCallback as ResultCallback?
                BaseApi.deliverResponse(p, callback)
                return
            }

            17 -> {
                val callback = (target as TransactionApi).rewardsCallback as RewardsCallback?
                BaseApi.deliverResponse(p, callback)
                return
            }

            18 -> {
                val callback = (target as AccountApi).requestCallback as RequestListener?
                BaseApi.deliverResponse(p, callback)
                return
            }

            20 -> {
                val callback = (target as WalletApi).homeCallback as PrepaidHomeCallback?
                BaseApi.deliverResponse(p, callback)
                return
            }

            26 -> {
                val api = target as CiamApi
                // Only the location and public_key headers are read; the body is not used for this
                // kind.
                if (BaseApi.checkResponse(p, api.initCallback)) {
                    val headers: Headers = p.raw().headers
                    val param = InitParam(headers.get("location"), headers.get("public_key"))
                    api.initCallback?.onSuccess(param)
                }
                return
            }

            else -> {
                val successful = p.raw().isSuccessful
                val holder = target as TransactionDetailApi
                if (successful) {
                    val body = p.body() as ResponseBody?
                    val json = body?.string()
                    val builder = JsonParserBuilder()
                    // The adapter lets the parser build the right BaseTransactionDetail subtype
                    // from the JSON.
                    builder.registerAdapter(BaseTransactionDetail::class.java, TransactionDetailAdapter())
                    val detail = builder.build().parse(BaseTransactionDetail::class.java, json) as BaseTransactionDetail?
                    (holder.detailCallback as ApiResultCallback?)?.onSuccess(detail)
                } else {
                    // Any non-2xx status is reported as a failure with code 0, whatever the server
                    // sent.
                    val response = BaseResponse<Any?>(0, "Unable to load transaction details", null)
                    (holder.detailCallback as ApiResultCallback?)?.onFailure3(response)
                }
            }
        }
    }

    /**
     * A positive rating needs no further action.
     */
    override fun onPositive() {}

    override fun refresh() {
        when (kind) {
            12 -> {
                (target as DashboardFragment).reload()
            }

            else -> {
                // Every kind other than 12 treats target as a prepaid card fragment.
                val pres = target as PrepaidCardFragment
                if (pres.reloadOnRefresh) {
                    val root: PrepaidHomeController? = pres.controller
                    // A missing controller, service or request ends the refresh silently, with no
                    // error shown.
                    if (root == null) {
                        return
                    }
                    val card: NPCHomeResponse = pres.prepaidCard

                    val cardNo: String = card.getPar()
                    val homeCall: WalletApi? = root.api
                    if (homeCall != null) {
                        val parser: ApiService? = homeCall.service as ApiService?
                        if (parser == null) {
                            return
                        }
                        val body = parser.getCardInfo(cardNo)
                        if (body == null) {
                            return
                        }
                        // Kind 17 sends the result to the wallet API's card-info handling.
                        ApiClient.instance?.request(body, ApiResultCallback(homeCall, 17))
                    }
                } else {
                    (pres.sharedViewModelLazy.value as SharedViewModel).primaryData.j(pres.primaryResult)
                    (pres.sharedViewModelLazy.value as SharedViewModel).secondaryData.j(pres.secondaryResult)
                    pres.getParentFragmentManager().R()
                }
            }
        }
    }

    override fun onNegative() {
        val fragment = target as FeedbackFragment
        val store = Intent("android.intent.action.VIEW")
        store.setData(
            Uri.parse(
                "https://play.google.com/store/apps/details?id=" + fragment.requireContext()
                    .getPackageName()
            )
        )
        // Restricting the intent to this package opens the listing in that store app only. If the
        // app is not installed, the intent does not resolve.
        store.setPackage("com.android.vending")
        fragment.startActivity(store)
    }

    override fun onSuccess(o: Any?) {
        when (kind) {
            0 -> {
                val list = o as ArrayList<Nothing>?
                val holder = target as WalletPresenter
                if (list != null && !list.isEmpty()) {
                    // loadedCount grows by the page size, so it counts all items appended so far.
                    holder.loadedCount = list.size + holder.loadedCount
                    holder.items.addAll(list)
                }
                // More pages are assumed only when a full page came back. With pageSize 20, a list
                // of 20 gives true and a list of 13 gives false. A null or empty list still
                // reaches showItems, with hasMore false.
                val hasMore = list != null && !list.isEmpty() && list.size == holder.pageSize
                holder.view?.hideLoading()
                holder.view?.showItems(list, hasMore)
            }

            1 -> {
                val b: ResponseBody? = o as ResponseBody?
                AppSession.instance?.setPendingRefresh(false)
                val pres = target as RefundPresenter
                pres.view?.hideLoading()
                pres.view?.onCompleted()
            }

            2 -> {
                val f = o as Feedback?
                ((target as FeedbackPresenter).view as FeedbackFragment?)?.hideLoading()
            }

            9 -> {
                val resp: OnboardResponse? = o as OnboardResponse?
                val pres = target as OnboardPresenter
                pres.onboardResponse = resp
                pres.view?.hideLoading()
            }

            14 -> {
                val user: VccUser? = o as VccUser?
                AppSession.instance?.setVccUser(user)
                val pres = target as VccAccountPresenter
                pres.view?.hideLoading()
                val fragment = pres.view
                if (fragment == null) {
                    return
                }
                fragment.parentFragmentManager.setFragmentResult("VCC_STAGE_0_REQUEST_KEY", BundleFactory.build(KeyValue("VCC_STAGE_0_RESULT", 2), KeyValue("CAN_GO_BACK", java.lang.Boolean.FALSE)))
            }

            15 -> {
                val body = o as ResponseBody?
                val pres = target as VccTransactionPresenter
                pres.view?.hideLoading()
                val item: VCCTransactionResponse? = pres.selectedTransaction
                if (item == null) {
                    return
                }
                // Each success flips the selected transaction's tag, and the view is redrawn with
                // the new state.
                item.setTag(!item.getTag())
                pres.view?.showTransaction(item)
            }

            else -> {
                val e = o as NpcCardInfo?
                if (e == null) {
                    return
                }
                val fragment = (target as PrepaidPresenter).view
                if (fragment == null) {
                    return
                }
                fragment.homeResponse?.setBalance(e.getBalance())
                fragment.homeResponse?.setWalletStatus(e.getWalletStatus())
                fragment.homeResponse?.setTransitStatus(e.getTransitStatus())
                // Fields are updated even while paused, but redrawing waits until the fragment is
                // not paused.
                if (!fragment.isPaused) fragment.showCardDetails()
            }
        }
    }

    /**
     * Routes the throwable to the same callback that onSuccess2 uses for this kind. Unlisted kinds
     * go to the transaction-detail callback.
     */
    override fun onFailure2(e: Throwable) {
        when (kind) {
            3 -> {
                val pres = target as AccountApi
                pres.deliverFailure(e, pres.requestCallback as RequestListener?)
            }

            6 -> {
                val pres = target as AccountApi
                pres.deliverFailure(e, pres.callback as CardCallback?)
            }

            7 -> {
                val pres = target as TransactionApi
                pres.deliverFailure(e, pres.pendingCallback as MultiCallback?)
            }

            10 -> {
                val pres = target as AccountApi
                pres.deliverFailure(e, pres.requestCallback as MultiCallback?)
            }

            11 -> {
                val pres = target as TransactionApi
                pres.deliverFailure(e, pres.requestCallback as RequestListener?)
            }

            16 -> {
                val pres = target as BaseApi
                pres.deliverFailure(e, pres.resultCallback as ResultCallback?)
            }

            17 -> {
                val pres = target as TransactionApi
                pres.deliverFailure(e, pres.rewardsCallback as RewardsCallback?)
            }

            18 -> {
                val pres = target as AccountApi
                pres.deliverFailure(e, pres.requestCallback as RequestListener?)
            }

            20 -> {
                val pres = target as WalletApi
                pres.deliverFailure(e, pres.homeCallback as PrepaidHomeCallback?)
            }

            26 -> {
                val pres = target as CiamApi
                pres.deliverFailure(e, pres.initCallback)
            }

            else -> {
                val pres = target as TransactionDetailApi
                pres.deliverFailure(e, pres.detailCallback as ApiResultCallback?)
            }
        }
    }

    /**
     * Leaves target null. It must be assigned before any callback runs, or the cast to a non-null
     * type throws.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

}
