/*
 * Turns card details into a JSON request, encrypts it and opens a payment page fragment in the
 * card fragment's container to finish one of several card top-up or card-management flows. The
 * constructor wires a TaggedAdapter to the view and builds an ApiHolder with key and
 * payment-method services and its callbacks. submitCardDetails picks the request type and
 * endpoint, and openPaymentPage encrypts the body and swaps in the page. The encrypted body and
 * header values stay in fields after each call. onDestroy releases the holder and drops the view,
 * after which the public methods open no pages.
 */
package topup2

import api.client.ApiClient
import api.client.KeyApi
import api.client.PaymentMethodApi
import api.client.ServiceFactory
import app.callbacks3.CallbackDispatcher
import app.cardpayment.CreditCardFragment
import app.contract.CreditCardView
import app.core.TaggedAdapter
import app.data.ApiHolder
import json.JsonEncoder
import app.ui.BaseFragment
import app.ui.Destroyable
import app.threeds.ThreeDsFragment as ViewUtils
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.entities.nfp.CysaVioCCBody
import com.renretia.unified.nets.entities.nfp.CysaVioRequest
import com.renretia.unified.nets.entities.paymentmethods.CCSOFRequest
import com.renretia.unified.nets.entities.vcc.wallet.TopupWithNewCardRequest
import com.renretia.unified.nets.utils.EncryptingInterceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class CardTopupHandler(var view: CreditCardView?) : Destroyable  {
    /**
     * These four hold the outputs of the latest openPaymentPage call and start empty.
     */
    var encryptedBody: String
    var xEncryption: String
    var xEncryptionKey: String
    var xEncryptionIv: String
    var host: TaggedAdapter? = null
    var apiClient: ApiHolder? = null

    init {
        encryptedBody = ""
        xEncryption = ""
        xEncryptionKey = ""
        xEncryptionIv = ""
        val adapter = TaggedAdapter(8)
        // The view is cast to CreditCardFragment, so any other CreditCardView implementation
        // throws here; a null view is allowed.
        adapter.target = view as CreditCardFragment?
        host = adapter
        val holder = ApiHolder(7, false)
        holder.keyApi = ServiceFactory.createService(KeyApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
        holder.paymentMethodApi = ServiceFactory.createService(PaymentMethodApi::class.java, null, "https://prepaid.service.example/uvmcapi/rest/")
        apiClient = holder
        holder.callbacks = CallbackDispatcher(this, 5)
        holder.adapter = TaggedAdapter(this, 4)
    }

    fun requestEncryptionKey() {
        // Runs only when the session manager has an access token; without one, or with any null
        // link in the chain below, the method returns without sending a request.
        val mgr: UserSessionManager? = UserSessionManager.instance
        val token: String? = if (mgr != null) mgr.getPreferences().getAccessToken() else null
        if (token != null) {
            val contractView = view
            if (contractView != null) {
                (contractView as BaseFragment).showDefaultError()
            }
            val client = apiClient
            if (client != null) {
                val keyApi = client.keyApi as KeyApi?
                if (keyApi != null) {
                    val call = keyApi.fetchRsaKey()
                    if (call != null) {
                        val worker = ApiClient.instance
                        if (worker != null) {
                            // The fetchRsaKey call goes to ApiClient.instance.requestWithRefresh,
                            // with a TaggedAdapter of kind 2 on the holder as its callback.
                            val cb = TaggedAdapter(client, 2)
                            worker.requestWithRefresh(call, cb)
                            return
                        }
                    }
                }
            }
        }
    }

    fun openPaymentPage(json: String, endpoint: String, callback: String) {
        // The JSON is wrapped as a UTF-8 JSON request body so that the interceptor can encrypt it.
        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val client = apiClient
        // The encrypted body and its encryption headers are handed to the payment page
        val interceptor = client?.encryptor as EncryptingInterceptor?
        encryptedBody = if (client != null && interceptor != null) {
            interceptor.encryptBody(body)
        } else {
            ""
        }
        xEncryption = interceptor?.encryptionScheme.orEmpty()
        xEncryptionKey = interceptor?.encryptedKey.orEmpty()
        xEncryptionIv = interceptor?.encryptionIv.orEmpty()
        val adapter = host
        if (adapter != null) {
            val fragment = view as CreditCardFragment?
            val containerId: Int = fragment?.containerId!!
            // host's target is the view as it was at construction, so the replacement goes through
            // that fragment's parent fragment manager into containerId.
            val target = adapter.target as CreditCardFragment
            target.replaceFragment(
                target.getParentFragmentManager(),
                containerId,
                ViewUtils.newFragment(
                    json,
                    containerId,
                    endpoint,
                    callback,
                    encryptedBody,
                    xEncryption,
                    xEncryptionKey,
                    xEncryptionIv,
                    ""
                )
            )
        }
    }

    /**
     * Shows the view's default error, then picks the request body, endpoint and callback by
     * comparing transactionType with each TopupType descr; an unmatched type opens nothing. cardId
     * is used only by REPLACE, and cysaVioRequest only by NFP.
     */
    fun submitCardDetails(
        cardHolderName: String,
        cardNumber: String,
        cardType: String,
        cvv: String,
        isElmeLinEnabled: Boolean,
        suggestedLimit: String,
        transactionType: String,
        cardId: Long,
        cysaVioRequest: CysaVioRequest?
    ) {

        val contractView = view
        if (contractView != null) {
            (contractView as BaseFragment).showDefaultError()
        }
        when {
            transactionType == TopupType.NFP.descr -> {
                // NFP needs cysaVioRequest for the card number, balance, amount and token; a null
                // value throws with this message.
                cysaVioRequest ?: throw NullPointerException("Required data is missing")
                val body = CysaVioCCBody(
                    null,
                    cardHolderName,
                    cardNumber,
                    cardType,
                    cvv,
                    suggestedLimit,
                    cysaVioRequest.nfpCardNo,
                    cysaVioRequest.nfpBalance,
                    cysaVioRequest.tpuAmt,
                    cysaVioRequest.nfpToken
                )

                openPaymentPage(
                    json = JsonEncoder().toJson(body)!!,
                    endpoint = "npc/topupwithccForNFP",
                    callback = "com.example.walletapp://nfp/topup/callback"
                )
            }
            transactionType == TopupType.REPLACE.descr -> {
                val body = CCSOFRequest(
                    cardHolderName,
                    cardNumber,
                    cardType,
                    cvv,
                    false,
                    suggestedLimit,
                    1
                )
                // cardId goes into the path, so cardId 42 gives "paymentmethod/cc/42/replace".
                openPaymentPage(
                    json = JsonEncoder().toJson(body)!!,
                    endpoint = "paymentmethod/cc/$cardId/replace",
                    callback = "com.example.walletapp://cc/replace/callback"
                )
            }
            transactionType == TopupType.OTHERS.descr -> {
                // When isElmeLinEnabled is set, the same CCSOFRequest fields as REPLACE go to the
                // add endpoint; otherwise a wallet top-up request with a fixed 5000L is sent.
                if (isElmeLinEnabled) {
                    val body = CCSOFRequest(
                        cardHolderName,
                        cardNumber,
                        cardType,
                        cvv,
                        false,
                        suggestedLimit,
                        1
                    )
                    openPaymentPage(
                        json = JsonEncoder().toJson(body)!!,
                        endpoint = "paymentmethod/cc/add",
                        callback = "com.example.walletapp://cc/add/callback"
                    )
                } else {
                    val body = TopupWithNewCardRequest(
                        cardHolderName,
                        cardNumber,
                        cardType,
                        cvv,
                        suggestedLimit,
                        5000L
                    )
                    openPaymentPage(
                        json = JsonEncoder().toJson(body)!!,
                        endpoint = "vcc/wallet/topupwithcc",
                        callback = "com.example.walletapp://vcc/topup/callback"
                    )
                }
            }
        }
    }

    /**
     * apiClient, view and host are cleared so the handler no longer holds the fragment; a second
     * call does no harm, because each step is null-checked or an assignment.
     */
    @Override
    override fun onDestroy() {
        val client = apiClient
        if (client != null) {
            client.destroy()
        }
        apiClient = null
        view = null
        host = null
    }
}


// Kind 7 of the saved-card API holder: the card-setup result and error handlers and its release.
// callbacks (CallbackDispatcher kind 5) handles key errors, adapter (TaggedAdapter kind 4) the key.
private var ApiHolder.callbacks: Any?
    get() = errorCallback
    set(value) { errorCallback = value }
private var ApiHolder.adapter: Any?
    get() = resultCallback
    set(value) { resultCallback = value }
/**
 * Called from onDestroy before apiClient is set to null.
 */
private fun ApiHolder.destroy() = clearRefs()
