/*
 * Routes Retrofit success and failure results for several requests through one
 * RawResponseCallback, picking the branch by the integer kind given at construction. target and
 * owner have no fixed type: each kind casts them to what it needs. That can be a request whose
 * top-up amount is copied into the response, a presenter or interactor whose stored callback
 * receives the result, or a String. Objects of other types fail at the cast only when a result
 * arrives. Kinds 2, 4, 5, 7 and 8 have their own branches; every other value takes the else
 * branch, which works with CysaVioNCRequest, CysaVioNCResponse and CysaVioResponseCallback.
 */
package callbacks

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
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
import retrofit2.Response as ApiResponse
import app.nfp.interactor.NfpInteractor
import kotlin.jvm.internal.Ref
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
 * Shared callback whose behaviour is selected by [kind]; [target] and [owner]
 * hold the objects each kind works on.
 */
class ResponseCallback(
    val kind: Int,
    val target: Any?,
    val owner: Any?
) : RawResponseCallback {
    /**
     * Failures go to the handleError of the holder, presenter or interactor for the kind, together
     * with that object's stored callback cast to the type the kind expects.
     */
    override fun onFailure2(x: Throwable) {
        when (kind) {
            2 -> {
                val prepaidServiceHolder = owner as PrepaidServiceHolder
                prepaidServiceHolder.handleError(x, prepaidServiceHolder.callback as RegisterOutput)
            }
            // For kind 4 the RefundPresenter is target, while kind 5 reads its RefundPresenter
            // from owner.
            4 -> {
                val refundPresenter = target as RefundPresenter
                refundPresenter.handleError(x, refundPresenter.callback as TopUpResponseCallback?)
            }
            // Kinds 5, 8 and the else branch record diagnostics before handing off. errorCode is
            // cleared to null, errorDesc gets the throwable's message and id1 names the flow. The
            // recorded exception is a new Exception whose message is CLICK_DEBIT, not the
            // throwable itself.
            5 -> {
                DiagnosticsLogger.setCustomKey("errorCode", null)
                DiagnosticsLogger.setCustomKey("errorDesc", x.message)
                DiagnosticsLogger.setCustomKey("id1", "Prepaid top up - clickpay post")
                DiagnosticsLogger.recordException(Exception(CLICK_DEBIT))
                val refundPresenter = owner as RefundPresenter
                refundPresenter.handleError(x, refundPresenter.topUpCallback as TopUpCallback?)
            }
            // Kind 8 and the else branch log the same values and use the same interactor. They
            // differ only in the type that transactionApi is cast to before handleError.
            8 -> {
                DiagnosticsLogger.setCustomKey("errorCode", null)
                DiagnosticsLogger.setCustomKey("errorDesc", x.message)
                DiagnosticsLogger.setCustomKey("id1", "NFP top up - clickpay post")
                DiagnosticsLogger.recordException(Exception(CLICK_DEBIT))
                val nfpInteractor = owner as NfpInteractor
                nfpInteractor.handleError(x, nfpInteractor.transactionApi as RegisterOutput?)
            }
            // Kind 7 ignores failures, so neither the stored value nor the topic subscription
            // happens.
            7 -> return
            else -> {
                DiagnosticsLogger.setCustomKey("errorCode", null)
                DiagnosticsLogger.setCustomKey("errorDesc", x.message)
                DiagnosticsLogger.setCustomKey("id1", "NFP top up - clickpay post")
                DiagnosticsLogger.recordException(Exception(CLICK_DEBIT))
                val nfpInteractor = owner as NfpInteractor
                nfpInteractor.handleError(x, nfpInteractor.transactionApi as CysaVioResponseCallback?)
            }
        }
    }

    /**
     * Branches that carry a body copy a request-side value into it before dispatching, so the
     * callback sees that value. When the body is null, the copy is skipped but the response is
     * still dispatched.
     */
    override fun onSuccess2(response: ApiResponse<*>) {
        when (kind) {
            2 -> {
                val body = response.body() as GMTResponse?
                if (body != null) {
                    // For kind 2, target is a Ref.ObjectRef whose element is a String, and it is
                    // copied into the response's muuid.
                    body.muuid = (target as Ref.ObjectRef<*>).element as String?
                }
                val output = (owner as PrepaidServiceHolder).callback as RegisterOutput
                CallbackDispatcher.dispatchResult(response, output)
            }
            4 -> {
                // Kind 4 takes the public key from the raw response's "public_key" header. With
                // the key, the presenter gets a new EncryptingInterceptor and an NpcCardApi built
                // around it. Only then does the callback's onSuccess receive owner as a String, so
                // the presenter already holds the new api when the callback runs.
                val publicKey: String? = response.raw().headers.get("public_key")
                val refundPresenter = target as RefundPresenter
                if (publicKey != null) {
                    val encryptingInterceptor = EncryptingInterceptor(publicKey, null, null, null)
                    refundPresenter.interceptor = encryptingInterceptor
                    val okHttpClient = HttpClients.httpClient
                    refundPresenter.api = ServiceFactory.createService(NpcCardApi::class.java, encryptingInterceptor, "https://prepaid.example/uvmcapi/rest/") as NpcCardApi
                    val callback = refundPresenter.callback as TopUpResponseCallback?
                    if (callback != null) {
                        callback.onSuccess(owner as String?)
                    }
                } else {
                    // Without the header, the presenter's interceptor and api are left unchanged.
                    // The callback gets onFailure3 with a BaseResponse built from 0, "Public key
                    // not found!" and 0.
                    val callback = refundPresenter.callback as TopUpResponseCallback?
                    if (callback != null) {
                        callback.onFailure3(BaseResponse<Any>(0, "Public key not found!", 0))
                    }
                }
            }
            5 -> {
                val body = response.body() as PrepaidTopupNCResponse?
                if (body != null) {
                    // For kind 5 the amount comes from the PrepaidTopupNCRequest held in target.
                    body.topUpAmt = (target as PrepaidTopupNCRequest).topUpAmount
                }
                CallbackDispatcher.dispatchResult(response, (owner as RefundPresenter).topUpCallback as TopUpCallback?)
            }
            7 -> {
                // Kind 7 acts only on a successful HTTP status. owner is a String passed to the
                // static saveUserValue, then subscribeToTopic runs on the handler in target. Any
                // unsuccessful status does nothing.
                if (response.raw().isSuccessful) {
                    val sharedPrefsKey = owner as String?
                    val schemaMigrationHandler = target as SchemaMigrationHandler
                    SchemaMigrationHandler.saveUserValue(sharedPrefsKey)
                    schemaMigrationHandler.subscribeToTopic()
                }
            }
            // Kind 8 and the else branch copy the amount from the CysaVioNCRequest in target the
            // same way. They differ only in how transactionApi is cast for dispatch.
            8 -> {
                val body = response.body() as CysaVioNCResponse?
                if (body != null) {
                    body.topUpAmt = (target as CysaVioNCRequest).topUpAmount
                }
                CallbackDispatcher.dispatchResult(response, (owner as NfpInteractor).transactionApi as RegisterOutput?)
            }
            else -> {
                val body = response.body() as CysaVioNCResponse?
                if (body != null) {
                    body.topUpAmt = (target as CysaVioNCRequest).topUpAmount
                }
                CallbackDispatcher.dispatchResult(response, (owner as NfpInteractor).transactionApi as CysaVioResponseCallback?)
            }
        }
    }

    companion object {
        /**
         * Message of the exception recorded in the failure branches for kind 5, kind 8 and the
         * else branch.
         */
        const val CLICK_DEBIT: String = "ClickPay-Debit"
    }
}
