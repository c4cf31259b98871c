package app.network.callback

import api.client.NpcCardApi
import app.biometric4.SharedHelper
import app.ui.BaseFragment
import app.ui.ResponseCallback
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.EncryptingInterceptor
import retrofit2.Response

/**
 * The request hub of the prepaid top-up flow (built as RequestHub(1) by PrepaidVelneRaFragment and
 * held by TopUpPresenter), an API holder like the other SharedHelper holders: the key API, the
 * prepaid card API (rebuilt behind an [EncryptingInterceptor] once the RSA key has arrived), and the
 * success and error handlers of the token, top-up and debit steps. [callback] is the token step's
 * handler, [onTopUpError] the NETS Click debit's (ChainedBitSet kind 3, the N001 failure),
 * [topUpCallback] the NETS Click top-up reply's and [onDebitError] the unlinked card history's.
 * The refund screens read [view], [isSubmitted] and [ignoreErrors] on it.
 */
class RefundPresenter(kind: Int) : SharedHelper(kind) {
    /** The RSA key API (api.client.KeyApi); callers cast it. */
    var keyApi: Any? = null

    /** The prepaid card API; replaced by the encrypting one after the key step. */
    var npcCardApi: NpcCardApi? = null

    /** The same card API under the name the key step writes. */
    var api: NpcCardApi?
        get() = npcCardApi
        set(value) { npcCardApi = value }

    /** The card API that lists an unlinked card's transactions (the same service). */
    val historyApi: Any? get() = npcCardApi

    /** The card API that posts the on-file card top-up (the same service). */
    val topUpApi: Any? get() = npcCardApi

    /** The interceptor built from the server's public key; it encrypts the card top-up body. */
    var interceptor: EncryptingInterceptor? = null

    val encryptor: Any? get() = interceptor

    var onTokenSuccess: Any? = null
    var onTopUpSuccess: Any? = null
    var onTopUpError: Any? = null
    var onDebitSuccess: Any? = null
    var topUpCallback: Any? = null

    var onTokenError: Any?
        get() = callback
        set(value) { callback = value }

    var onDebitError: Any? = null

    var view: BaseFragment? = null
    var isSubmitted = false
    var ignoreErrors = false

    /** The saved-card top-up result: the body goes to the top-up success handler, an error to the error handler. */
    fun handleTopUpResponse(response: Response<*>) {
        SharedHelper.handleResponse(response, object : ResponseCallback {
            override fun onSuccess(obj: Any?) {
                (onTopUpSuccess as ResponseCallback?)?.onSuccess(obj)
            }

            override fun onFailure3(baseResponse: BaseResponse<*>?) {
                (onTopUpError as ResponseCallback?)?.onFailure3(baseResponse)
            }
        })
    }

    /** Drops the services and every handler (TopUpPresenter.onDestroy). */
    fun release() = clearRefs()

    override fun clearRefs() {
        super.clearRefs()
        keyApi = null
        npcCardApi = null
        interceptor = null
        onTokenSuccess = null
        onTopUpSuccess = null
        onTopUpError = null
        onDebitSuccess = null
        topUpCallback = null
        onDebitError = null
        view = null
    }
}
