/*
 * Routes callbacks from three interfaces through one class, choosing a branch by the integer kind
 * and casting target to the type that branch expects. Kinds 6, 7, 17 and 26 take raw Retrofit
 * responses and failures and pass them on to a callback held by the target API holder. Kinds 0, 8,
 * 9 and 15, plus the fallback branch, take parsed results and errors and update a presenter's
 * state and view. Kind 12 pops a fragment's back stack on a dialog action. target must hold a
 * non-null object of the matching type before an event arrives, or the cast throws.
 */
package callbacks

import app.api.prepaid.PrepaidApiHolder as AccountApi
import app.biometric4.SharedHelper as BaseApi
import api.client.RawResponseCallback as ApiCallback
import app.ui.ResponseCallback as CardCallback
import app.dispatch3.OblavoFlow as CiamApi
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.ciam.InitParam
import com.renretia.unified.nets.entities.paymentmethods.OnboardResponse
import com.renretia.unified.nets.entities.prepaid.NpcCardInfo
import com.renretia.unified.nets.entities.vcc.transaction.VCCTransactionResponse
import nets.webview.RegisterWebFragment as DashboardFragment
import app.dialog.ConfirmListener
import retrofit2.Response
import app.ui.ResponseCallback
import okhttp3.Headers
import okhttp3.ResponseBody
import app.onboard.OnboardPresenter
import prepaid.NpcHomePresenter as PrepaidPresenter
import app.ui.ResponseCallback as RewardsCallback
import app.onboard.ApiHolder as TransactionApi
import vcctransaction.VccTransactionPresenter
import sofflow.SofFlowState
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import app.dialog.ActionDialogController as RefreshListener

// The behaviour of every callback is selected by kind; target is the object it acts on.
class MultiCallback : ApiCallback, ResponseCallback, RefreshListener {
    /**
     * Fixed at construction. An unknown value does nothing in onSuccess2, onAction and onFailure2,
     * but reaches the prepaid branch in onSuccess and onFailure3.
     */
    @JvmField
    val kind: Int

    /**
     * Mutable so the one-argument constructor can leave it null and have it set later, before any
     * event is delivered.
     */
    @JvmField
    var target: Any? = null

    /**
     * Every kind other than 0, 9 and 15 lands in the prepaid branch, so an unexpected kind fails
     * there with a cast error.
     */
    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                val holder = target as WalletPresenter
                holder.view?.hideLoading()
                holder.view?.showError(response, null)
            }

            9 -> {
                val pres = target as OnboardPresenter
                pres.view?.hideLoading()
                // Confirming the error closes the amount screen: there is nothing to pay with.
                pres.view?.showError(response, ConfirmListener { pres.view?.parentFragmentManager?.popBackStack() })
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

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            6 -> {
                // The callback is read from the holder when the response arrives, so whichever
                // callback is stored at that moment receives it, or null is passed.
                val callback = (target as AccountApi).callback as CardCallback?
                BaseApi.deliverResponse(response, callback)
                return
            }

            7 -> {
                val callback = (target as TransactionApi).pendingCallback as MultiCallback?
                BaseApi.deliverResponse(response, callback)
                return
            }

            17 -> {
                val callback = (target as TransactionApi).rewardsCallback as RewardsCallback?
                BaseApi.deliverResponse(response, callback)
                return
            }

            26 -> {
                val api = target as CiamApi
                // InitParam is built from the location and public_key response headers only after
                // checkResponse accepts the response; on rejection initCallback gets nothing here.
                if (BaseApi.checkResponse(response, api.initCallback)) {
                    val headers: Headers = response.raw().headers
                    val param = InitParam(headers.get("location"), headers.get("public_key"))
                    api.initCallback?.onSuccess(param)
                }
                return
            }

        }
    }

    override fun onAction() {
        when (kind) {
            12 -> {
                (target as DashboardFragment).parentFragmentManager.popBackStack()
            }

        }
    }

    /**
     * In kind 0, a page equal in size to pageSize signals more pages. With pageSize 20, a list of
     * 20 gives hasMore true and a list of 7 gives false. loadedCount and items grow only for
     * non-empty pages.
     */
    override fun onSuccess(o: Any?) {
        when (kind) {
            0 -> {
                val list = o as ArrayList<VCCTransactionResponse>?
                val holder = target as WalletPresenter
                if (list != null && !list.isEmpty()) {
                    holder.loadedCount = list.size + holder.loadedCount
                    holder.items.addAll(list)
                }
                val hasMore = list != null && !list.isEmpty() && list.size == holder.pageSize
                holder.view?.hideLoading()
                holder.view?.showItems(list, hasMore)
            }

            9 -> {
                val resp: OnboardResponse? = o as OnboardResponse?
                val pres = target as OnboardPresenter
                pres.onboardResponse = resp
                pres.view?.hideLoading()
            }

            // The wallet auto top-up card screen: the card list is shown, the fees are kept.
            8 -> {
                val state = target as SofFlowState
                state.view?.hideLoading()
                // A FeesInfo result is kept silently. Any other value must be a SOFList or null,
                // which is then shown; a different type throws here.
                if (o is FeesInfo) state.fees = o else state.view?.showSofList(o as SOFList?)
            }

            15 -> {
                val body = o as ResponseBody?
                val pres = target as VccTransactionPresenter
                pres.view?.hideLoading()
                // Loading is hidden even when no transaction is selected. In that case nothing is
                // toggled or redrawn.
                val item: VCCTransactionResponse? = pres.selectedTransaction
                if (item == null) {
                    return
                }
                // Flipping tag on the selected item and redrawing it is the only visible effect of
                // a successful response; the body itself is not read.
                item.tag = !item.tag
                pres.view?.showTransaction(item)
            }

            else -> {
                // A null result or a detached view ends the branch without hiding loading, unlike
                // the other branches.
                val cardInfo = o as NpcCardInfo?
                if (cardInfo == null) {
                    return
                }
                val fragment = (target as PrepaidPresenter).view
                if (fragment == null) {
                    return
                }
                fragment.homeResponse?.balance = cardInfo.balance
                fragment.homeResponse?.walletStatus = cardInfo.walletStatus
                fragment.homeResponse?.transitStatus = cardInfo.transitStatus
                // When the fragment is not resumed, the new values stay in homeResponse without a
                // redraw.
                if (fragment.isResumed) fragment.bindCard()
            }
        }
    }

    /**
     * Uses the same kind-to-callback mapping as onSuccess2, so each request's success and failure
     * reach the same listener.
     */
    override fun onFailure2(e: Throwable) {
        when (kind) {
            6 -> {
                val pres = target as AccountApi
                pres.deliverFailure(e, pres.callback as CardCallback?)
            }

            7 -> {
                val pres = target as TransactionApi
                pres.deliverFailure(e, pres.pendingCallback as MultiCallback?)
            }

            17 -> {
                val pres = target as TransactionApi
                pres.deliverFailure(e, pres.rewardsCallback as RewardsCallback?)
            }

            26 -> {
                val pres = target as CiamApi
                pres.deliverFailure(e, pres.initCallback)
            }

        }
    }

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Use this form when the target is known at creation, so the object is ready for events at
     * once.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

}
