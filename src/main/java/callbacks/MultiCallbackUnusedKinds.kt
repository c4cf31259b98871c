/*
 * Groups handlers that switch on a kind code and cast target to the type that kind expects, so a
 * mismatched pair throws ClassCastException. The network handlers pass replies and failures to the
 * callback stored on an API holder, or update a presenter's view directly. Other members resolve a
 * connection route from a channel manager, check a signed header's critical parameters, and parse
 * crash settings by version. They also read and write a value holder, refresh a prepaid card
 * screen, and open the store page on a negative rating.
 */
package callbacks

import supportview.RatingDialogListener
import widgets.RefreshListener
import android.content.Intent
import android.net.Uri
import supportview.FeedbackFragment
import com.renretia.unified.nets.UserSessionManager as AppSession
import support.FeedbackPresenter
import app.network.callback.RefundPresenter
import vccaccount.VccAccountPresenter
import adapters.TransactionDetailAdapter
import app.ui.ResponseCallback as ResultCallback
import com.renretia.unified.nets.entities.vcc.transaction.BaseTransactionDetail
import common.ApiResultCallback
import json.JsonParserBuilder
import app.ui.ResponseCallback as RequestListener
import app.ui.ResponseCallback as PrepaidHomeCallback
import transactiondetail.TransactionDetailApi
import walletapi.WalletApi
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import network.ApiService
import api.client.ApiClient
import prepaidcard.PrepaidCardFragment
import prepaidhome.PrepaidHomeController
import shared.SharedViewModel
import bundles.BundleFactory
import com.renretia.unified.nets.entities.Feedback
import com.renretia.unified.nets.entities.vcc.account.VccUser
import tuples.KeyValue
import transport.ValueAccessor
import android.util.Log
import clock.TimeSource
import common.CrashSettings
import common.SettingsParser
import defaults.DefaultSettingsParser
import headers.SignedHeader
import org.json.JSONObject
import routing.CallSettings
import routing.RouteSelection
import routing.RouteSelector
import settingsv3.SettingsV3Parser
import tasks.TaskRunnable
import transport.ChannelManager
import transport.ClientConnection
import transport.ConnectionUtils
import transport.RouteArgs
import transport.ValueHolder
import transport.ValueHolders
import java.util.Collections

/**
 * Parts split off MultiCallback (callbacks): library internals and kinds that nothing
 * constructs. No caller; kept verbatim, excluded from the build.
 */
internal abstract class MultiCallbackUnusedKinds : RatingDialogListener, ValueAccessor {
    /**
     * Selects the role. The no-argument constructor fixes it at 24.
     */
    @JvmField
    val kind: Int

    /**
     * Its type depends on the member reading it: a ChannelManager for resolveRoute, a set of names
     * for isAcceptedFormat, a ValueHolder for getValue and setValue, a TimeSource for
     * parseSettings, and a FeedbackFragment for onNegative.
     */
    @JvmField
    var target: Any? = null

    /**
     * Returns a connection for the call. It falls back to the holder's pending transport when the
     * manager is shut down, has no route selector, or the selection yields no connection.
     */
    fun resolveRoute(u: RouteArgs): ClientConnection? {
        val holder = target as ChannelManager
        val router: RouteSelector? = holder.routeSelector
        // Shutdown is checked first, so a shut-down manager never consults its selector.
        if (holder.isShutdown.get()) {
            return holder.pendingTransport
        }
        if (router == null) {
            // With no selector yet, TaskRunnable(this, 9) is queued on the holder's executor
            // before the pending transport is returned.
            holder.executor.execute(TaskRunnable(this, 9))
            return holder.pendingTransport
        }
        val i: RouteSelection? = router.select(u)
        val a1: CallSettings = u.callSettings
        // waitUntilReady is compared with TRUE, so a null setting counts as false.
        val x: ClientConnection? = ConnectionUtils.fromSelection(i, java.lang.Boolean.TRUE == a1.waitUntilReady)
        if (x != null) {
            return x
        }
        return holder.pendingTransport
    }

    /**
     * Accepts the header only when every critical parameter is "b64" or is in the target set. A
     * missing list accepts. For example, {"b64"} passes, while {"b64","x"} fails unless the target
     * set holds "x". With the constructor's empty set, only "b64" passes.
     */
    fun isAcceptedFormat(b: SignedHeader): Boolean {
        val f: Set<*>? = b.criticalParams
        if (f == null) return true
        for (format in f as Set<String>) {
            if (Collections.singleton("b64").contains(format) || Collections.unmodifiableSet(target as Set<String>).contains(format)) continue
            return false
        }
        return true
    }

    /**
     * Reads go through ValueHolders on the target, which must be a ValueHolder or null. setValue
     * writes through the same route.
     */
    override fun getValue(): Any? {
        return ValueHolders.get(target as ValueHolder?)
    }

    /**
     * Only settings_version 3 uses the V3 parser. Any other number is logged and falls back to the
     * default parser. Both parsers receive target as the time source. A missing settings_version
     * makes getInt throw JSONException.
     */
    fun parseSettings(obj: JSONObject): CrashSettings {
        val useDefault: Int = obj.getInt("settings_version")
        var t: SettingsParser
        if (useDefault != 3) {
            Log.e(
                "FirebaseCrashlytics",
                "Could not determine SettingsJsonTransform for settings version " + useDefault + ". Using default settings values.",
                null
            )
            t = DefaultSettingsParser(8)
        } else {
            t = SettingsV3Parser(8)
        }
        return t.parse(target as TimeSource?, obj)
    }

    override fun setValue(value: Any?) {
        ValueHolders.set(target as ValueHolder?, value)
    }

    /**
     * Sets kind 24 and an empty, immutable set as target, which is the shape isAcceptedFormat
     * reads.
     */
    constructor() {
        kind = 24
        target = Collections.EMPTY_SET
    }

    /**
     * Hands each failure to the holder's deliverFailure together with the callback stored on that
     * holder, cast to the interface that kind expects. Unlisted kinds fall to TransactionDetailApi
     * and its detailCallback. The method returns null.
     */
    fun onFailure2(kind: Int, target: Any?, e: Throwable): Any? {
        when (kind) {
            3 -> {
                val pres = target as AccountApi
                pres.deliverFailure(e, pres.requestCallback as RequestListener?)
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

            18 -> {
                val pres = target as AccountApi
                pres.deliverFailure(e, pres.requestCallback as RequestListener?)
            }

            20 -> {
                val pres = target as WalletApi
                pres.deliverFailure(e, pres.homeCallback as PrepaidHomeCallback?)
            }

            else -> {
                val pres = target as TransactionDetailApi
                pres.deliverFailure(e, pres.detailCallback as ApiResultCallback?)
            }
        }
        return null
    }

    /**
     * Kinds 1, 2 and 14 update a presenter's view. Other kinds do nothing.
     */
    fun onSuccess(kind: Int, target: Any?, o: Any?): Any? {
        when (kind) {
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

            14 -> {
                val user: VccUser? = o as VccUser?
                AppSession.instance?.setVccUser(user)
                val pres = target as VccAccountPresenter
                pres.view?.hideLoading()
                val fragment = pres.view
                if (fragment == null) {
                    return
                }
                // Posts the stage result 2 to the parent fragment manager's listener under
                // VCC_STAGE_0_REQUEST_KEY, with CAN_GO_BACK set to false.
                fragment.parentFragmentManager.setFragmentResult("VCC_STAGE_0_REQUEST_KEY", BundleFactory.build(KeyValue("VCC_STAGE_0_RESULT", 2), KeyValue("CAN_GO_BACK", java.lang.Boolean.FALSE)))
            }

        }
        return null
    }

    /**
     * With reloadOnRefresh set, card info for the card's par is requested again through the
     * controller's WalletApi, and the reply goes to ApiResultCallback kind 17. A missing
     * controller, service or request body stops it quietly. Otherwise the kept primary and
     * secondary results are pushed to the shared view model, and the parent fragment manager's R()
     * runs.
     */
    fun refresh(kind: Int, target: Any?): Any? {
        when (kind) {
            else -> {
                val pres = target as PrepaidCardFragment
                if (pres.reloadOnRefresh) {
                    val root: PrepaidHomeController? = pres.controller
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
                        ApiClient.instance?.request(body, ApiResultCallback(homeCall, 17))
                    }
                } else {
                    (pres.sharedViewModelLazy.value as SharedViewModel).primaryData.j(pres.primaryResult)
                    (pres.sharedViewModelLazy.value as SharedViewModel).secondaryData.j(pres.secondaryResult)
                    pres.getParentFragmentManager().R()
                }
            }
        }
        return null
    }

    /**
     * Listed kinds pass the raw response to BaseApi.deliverResponse with the holder's callback.
     * Any other kind parses transaction details itself.
     */
    fun onSuccess2(kind: Int, target: Any?, p: HttpResponse<*>): Any? {
        when (kind) {
            3 -> {
                val callback = (target as AccountApi).requestCallback as RequestListener?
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

            else -> {
                // The raw HTTP status decides the path. A successful body is parsed with a
                // TransactionDetailAdapter registered for BaseTransactionDetail. A failed status
                // reports code 0 with a fixed message and does not use the server's body.
                val successful = p.raw().isSuccessful
                val holder = target as TransactionDetailApi
                if (successful) {
                    val body = p.body() as ResponseBody?
                    val json = body?.string()
                    val builder = JsonParserBuilder()
                    builder.registerAdapter(BaseTransactionDetail::class.java, TransactionDetailAdapter())
                    val detail = builder.build().parse(BaseTransactionDetail::class.java, json) as BaseTransactionDetail?
                    (holder.detailCallback as ApiResultCallback?)?.onSuccess(detail)
                } else {
                    val response = BaseResponse<Any?>(0, "Unable to load transaction details", null)
                    (holder.detailCallback as ApiResultCallback?)?.onFailure3(response)
                }
            }
        }
        return null
    }

    /**
     * Kind 1 with ignoreErrors treats the error as completion: it clears pending-refresh and calls
     * onCompleted instead of showing the error. Kinds 2 and 14 hide loading and show the error.
     * Unlisted kinds do nothing.
     */
    fun onFailure3(kind: Int, target: Any?, response: BaseResponse<*>): Any? {
        when (kind) {
            1 -> {
                val presenter = target as RefundPresenter
                presenter.view?.hideLoading()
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

            14 -> {
                val pres = target as VccAccountPresenter
                pres.view?.hideLoading()
                pres.view?.showError(response, null)
            }

        }
        return null
    }

    /**
     * A positive rating needs no action here.
     */
    override fun onPositive() {}

    /**
     * Opens this app's store listing through a VIEW intent. setPackage pins the intent to the
     * store package, so that app handles it.
     */
    override fun onNegative() {
        val fragment = target as FeedbackFragment
        val store = Intent("android.intent.action.VIEW")
        store.setData(
            Uri.parse(
                "https://play.google.com/store/apps/details?id=" + fragment.requireContext()
                    .getPackageName()
            )
        )
        store.setPackage("com.android.vending")
        fragment.startActivity(store)
    }
}
