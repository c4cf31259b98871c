/*
 * Handles several unrelated callback roles in one class, each chosen by kind, with target and
 * owner holding the objects that role works on. Kinds 0 and 3 take Retrofit replies and failures.
 * Kind 0 forwards a prepaid top-up reply to a card list adapter's callback. Kind 3 turns a reply
 * or failure into navigation or an error on a BaseDialogActivity. Kind 10 bridges an OkHttp
 * Callback to a NetworkCallHandler, and kind 11 merges a ViewPager's window insets with those of
 * its children.
 */
package callbacks

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.D0_2
import androidx.viewpager.widget.ViewPager
import app.collections.CollectionUtils
import com.renretia.unified.R
import com.renretia.unified.nets.MainApplication
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.CysaVioNCRequest
import com.renretia.unified.nets.entities.nfp.CysaVioNCResponse
import com.renretia.unified.nets.entities.paymentmethods.GMTResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCRequest
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCResponse
import com.renretia.unified.nets.utils.AppPreferences
import com.renretia.unified.nets.utils.DiagnosticsLogger
import com.renretia.unified.nets.utils.EncryptingInterceptor
import app.dialog.ConfirmListener
import app.biometric4.SharedHelper as CallbackDispatcher
import http.ApiCall
import retrofit2.Response as ApiResponse
import http.CrashReporter
import http.NetworkCallHandler
import insets.ContentCommitHelper
import insets.WindowInsetsHandler
import insets.WindowInsetsWrapper
import app.nfp.interactor.NfpInteractor
import items.ItemSource
import kotlin.jvm.internal.Ref
import lists.ListUtils
import app.storage.migration.SchemaMigrationHandler
import api.client.HttpClients
import api.client.NpcCardApi
import api.client.RawResponseCallback
import api.client.ServiceFactory
import app.nfp.CysaVioResponseCallback
import app.cysavio.CysaVioCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import app.payment.TopupResponseCallback
import app.api.PrepaidServiceHolder
import app.network.callback.RefundPresenter
import app.ui.ResponseCallback as RegisterOutput
import app.network.callbacks.TopUpCallback
import app.network.callbacks.TopUpResponseCallback
import app.ui.BaseDialogActivity
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Parts split off ResponseCallback (callbacks): kinds that nothing constructs (0, 3, 10, 11,
 * the restart-app confirm) and library internals (Compose lazy-list items, OkHttp call adapter,
 * ViewPager window insets). No caller; kept verbatim, excluded from the build.
 */
internal abstract class ResponseCallbackUnusedKinds(
    val kind: Int,
    val target: Any?,
    val owner: Any?
) : RawResponseCallback, ItemSource, ConfirmListener, Callback, WindowInsetsHandler {
    /**
     * Kind 0 hands the throwable to the adapter's own handleError. Kind 3 wraps it in a
     * BaseResponse: a timeout gives -1 with timeout_connection, a refused or unresolved host gives
     * -2 with unreachable_host, and anything else gives -1 with the exception message, or "" when
     * it has none. Other kinds ignore failures.
     */
    override fun onFailure2(x: Throwable) {
        when (kind) {
            0 -> {
                val cardListAdapter = owner as CardListAdapter
                cardListAdapter.handleError(x, cardListAdapter.callback as TopupResponseCallback?)
            }
            3 -> {
                val baseActivity = target as BaseDialogActivity
                if (x is SocketTimeoutException) {
                    baseActivity.handleErrorResponse(BaseResponse<Any>(-1, null, R.string.timeout_connection), null)
                } else if (x is ConnectException || x is UnknownHostException) {
                    baseActivity.handleErrorResponse(BaseResponse<Any>(-2, null, R.string.unreachable_host), null)
                } else {
                    val message = x.message
                    baseActivity.handleErrorResponse(BaseResponse<Any>(-1, message ?: "", null as Int?), null)
                }
            }
        }
    }

    override fun onSuccess2(p: ApiResponse<*>) {
        when (kind) {
            0 -> {
                // The requested topUpAmount is copied onto the reply body so its receiver sees the
                // amount that was asked for. A null body is dispatched unchanged.
                val body = p.body() as PrepaidTopupNCResponse?
                if (body != null) {
                    body.topUpAmt = (target as PrepaidTopupNCRequest).topUpAmount
                }
                CallbackDispatcher.dispatchResult(p, (owner as CardListAdapter).callback as TopupResponseCallback?)
                return
            }
            3 -> {
                // HTTP 200 clears the session, if one exists, and then navigates home. A 401 first
                // sets the stored expiry time to 0 and then shows the error built from the HTTP
                // code and message. Any other code only shows that error.
                if (p.raw().code == 200) {
                    val sessionManager = UserSessionManager.instance
                    if (sessionManager != null) {
                        sessionManager.clearSession(false)
                    }
                    (target as BaseDialogActivity).navigateToHome()
                } else if (p.raw().code == 401) {
                    (owner as AppPreferences).setExpiryTime(0L)
                    (target as BaseDialogActivity).handleErrorResponse(BaseResponse<Any>(p.raw().code, p.raw().message, null as Int?), null)
                } else {
                    (target as BaseDialogActivity).handleErrorResponse(BaseResponse<Any>(p.raw().code, p.raw().message, null as Int?), null)
                }
            }
        }
    }

    override fun onStart() {
    }

    /**
     * The target's items are loaded with a null argument. When the list state's v is negative,
     * they are returned as they are. Otherwise the items collected from the list state for group v
     * are placed in front of them.
     */
    override fun loadItems(integer: Int?): List<*> {
        val list = (target as ItemSource).loadItems(null)
        val listState = owner as D0_2
        val parentGroup = listState.v
        return if (parentGroup < 0) {
            list
        } else {
            CollectionUtils.concat(
                ListUtils.collectItems(listState, integer, parentGroup, listState.D(parentGroup, listState.b)) as Collection<*>,
                list as Iterable<*>
            )
        }
    }

    override fun onDone() {
    }

    /**
     * Finishes the owner activity and then ends the whole process with System.exit(0).
     */
    override fun restartApp() {
        val label = (target as MainApplication).appLabel
        val enabled = DiagnosticsLogger.enabled
        (owner as BaseDialogActivity).finish()
        System.exit(0)
    }

    /**
     * Kind 10: the owner is the ApiCall and the target is the NetworkCallHandler, which is the
     * pairing onFailure and onResponse cast back to.
     */
    constructor(call: ApiCall, networkCallHandler: NetworkCallHandler) : this(
        10,
        owner = call,
        target = networkCallHandler
    ) {
    }

    /**
     * Kind 11: a new Rect becomes the target and serves as the working area on every insets pass.
     */
    constructor(viewPager: ViewPager) : this(
        owner = viewPager,
        target = Rect(),
        kind = 11
    ) {
    }

    /**
     * Errors raised by the handler are passed to CrashReporter.throwIfFatal and then printed, so
     * they do not propagate back into OkHttp's callback.
     */
    override fun onFailure(call: Call, e: IOException) {
        try {
            (target as NetworkCallHandler).onCallFailure(owner as ApiCall, e)
        } catch (th: Throwable) {
            CrashReporter.throwIfFatal(th)
            th.printStackTrace()
        }
    }

    override fun onResponse(call: Call, response: Response) {
        val networkCallHandler = target as NetworkCallHandler
        val apiCall = owner as ApiCall
        val apiResponse: ApiResponse<*>
        // A parse error is reported through onCallFailure, and the method returns. The handler
        // therefore receives either onCallFailure or onCallResponse for a call, never both.
        try {
            apiResponse = apiCall.parseResponse(response)
        } catch (th: Throwable) {
            CrashReporter.throwIfFatal(th)
            try {
                networkCallHandler.onCallFailure(apiCall, th)
            } catch (th2: Throwable) {
                CrashReporter.throwIfFatal(th2)
                th2.printStackTrace()
            }
            return
        }
        try {
            networkCallHandler.onCallResponse(apiCall, apiResponse)
        } catch (th: Throwable) {
            CrashReporter.throwIfFatal(th)
            th.printStackTrace()
        }
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        val appliedInsets = ContentCommitHelper.onApplyWindowInsets(view, insets)
        // Insets that are already consumed are returned without being dispatched to the children.
        if (appliedInsets.impl.isConsumed()) {
            return appliedInsets
        }
        // The Rect starts at the pager's own insets, and each child's result can only lower a
        // side. For example, a pager top of 48 with children returning 48 and 0 ends with a top of
        // 0.
        val rect = target as Rect
        val left = appliedInsets.leftInset()
        rect.left = left
        rect.top = appliedInsets.topInset()
        rect.right = appliedInsets.rightInset()
        rect.bottom = appliedInsets.bottomInset()
        val viewGroup: ViewGroup = owner as ViewPager
        val childCount = viewGroup.childCount
        // Narrow the insets to the smallest ones any child consumed
        for (index in 0..<childCount) {
            val childInsets =
                ContentCommitHelper.dispatchApplyWindowInsets(viewGroup.getChildAt(index), appliedInsets)
            rect.left = Math.min(childInsets.leftInset(), rect.left)
            rect.top = Math.min(childInsets.topInset(), rect.top)
            rect.right = Math.min(childInsets.rightInset(), rect.right)
            rect.bottom = Math.min(childInsets.bottomInset(), rect.bottom)
        }
        return appliedInsets.replaceInsets(rect.left, rect.top, rect.right, rect.bottom)
    }

}
