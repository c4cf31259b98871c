/*
 * Handles three kinds of result for a prepaid-card top-up, chosen by callbackType, and sends the
 * follow-up request for each. Type 0 takes a chosen action: the fragment's unlinkedAction fetches
 * the card's unlinked transaction history, while any other action builds an encrypted credit-card
 * top-up body, stores it on TopUpPresenter and opens the payment web fragment through the
 * presenter's debitHelper. Type 1 takes a transaction string and sends the linked top-up request.
 * The default type takes a history reply and shows the balance. Failures show a response error,
 * except code 9992 on type 1, which shows a toast and re-enables the confirm button.
 */
package app.network.callbacks

import app.ui.ResponseCallback
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryRequest
import com.renretia.unified.nets.entities.prepaid.AnonymousHistoryResponse
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupCCBody
import com.renretia.unified.nets.entities.prepaid.topup.PrepaidTopupNCRequest
import com.renretia.unified.nets.utils.EncryptingInterceptor
import api.client.ApiClient
import api.client.NpcCardApi
import callbacks.ResponseCallback as ApiResponse
import com.google.gson.Gson
import api.client.RawResponseCallback
import app.biometric4.SharedHelper
import retrofit2.Response
import app.threeds.ThreeDsFragment as PaymentWebFragment
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * callbackType selects the branch in both onSuccess and onFailure3: 0 for the action result, 1 for
 * the transaction result, and any other value for the history reply.
 */
class TopUpResponseCallback(
    @JvmField val presenter: TopUpPresenter,
    @JvmField val callbackType: Int
) : ResponseCallback {
    override fun onSuccess(result: Any?) {
        when (callbackType) {
            0 -> {
                val action = result as String?
                presenter.fragment?.dismissProgress()
                presenter.fragment?.let { fragment ->
                    if (action != null) {
                        // The action is matched to unlinkedAction by string equality, and a null
                        // action does nothing after progress is dismissed.
                        if(action == fragment.unlinkedAction){
                            val cardNo = fragment.prepaidCard.cardNo
                            fragment.presenter?.let { topUpPresenter ->
                                val request = AnonymousHistoryRequest(cardNo)
                                topUpPresenter.requestHub?.let { hub ->
                                    (hub.historyApi as NpcCardApi?)?.listUnlinkedCardTxns(request)?.let { call ->
                                        // The history reply goes to the hub's TopUpResponseCallback(presenter, 2),
                                        // which shows the balance.
                                        ApiClient.instance?.request(call, object : RawResponseCallback {
                                            // The raw reply goes to SharedHelper.dispatchResult
                                            // and a thrown error to hub.handleError, both with the
                                            // hub's onDebitError as the target callback.
                                            override fun onSuccess2(result: Response<*>) = SharedHelper.dispatchResult(result, hub.onDebitError as ResponseCallback?)
                                            override fun onFailure2(t: Throwable) = hub.handleError(t, hub.onDebitError as ResponseCallback?)
                                        })
                                    }
                                }
                            }
                        }
                        else {
                            // topupType is "A" when the card has no PAR and "N" when it has one.
                            // The type 1 branch keeps the same mapping but starts from the other
                            // default.
                            var isPar = "A"
                            val par: String?
                            val cardNo: String?
                            val cvv: String?
                            // Without a PAR the prepaid card is sent by card number and CVV
                            if (fragment.prepaidCard.par.isEmpty()) {
                                cardNo = fragment.prepaidCard.cardNo
                                cvv = fragment.prepaidCard.cvv
                                par = null
                            } else {
                                isPar = "N"
                                par = fragment.prepaidCard.par
                                cardNo = null
                                cvv = null
                            }
                            fragment.presenter?.let { topUpPresenter ->
                                val paymentMethod = fragment.paymentMethod
                                val topUpAmount = fragment.topUpAmount
                                topUpPresenter.fragment?.showProgress()
                                // Each !! throws NullPointerException if the saved payment method
                                // lacks a card number, card type, CVV or expiry, so all four must
                                // be set before this action arrives.
                                val body = PrepaidTopupCCBody(
                                    "",
                                    paymentMethod.cardNo!!,
                                    paymentMethod.cardType!!,
                                    paymentMethod.cvv!!,
                                    paymentMethod.expDate!!,
                                    par,
                                    topUpAmount,
                                    topupType = isPar,
                                    npcCardNo = cardNo,
                                    npcCvv = cvv
                                )
                                // The plain JSON goes to the web page along with the encrypted
                                // copy. That copy is made by wrapping the JSON as a UTF-8 JSON
                                // request body and encrypting it with the hub's
                                // EncryptingInterceptor.
                                val json = Gson().toJson(body)
                                if (json != null) {
                                    val requestBody =
                                        json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                                    val hub = topUpPresenter.requestHub
                                    topUpPresenter.encryptedBody =
                                        (hub?.encryptor as EncryptingInterceptor?)?.encryptBody(requestBody) ?: ""
                                    // Scheme, key and IV are read from the same interceptor after
                                    // encryptBody, and each becomes an empty string when the hub
                                    // or its encryptor is missing.
                                    topUpPresenter.xEncryption =
                                        (hub?.encryptor as EncryptingInterceptor?)?.encryptionScheme ?: ""
                                    topUpPresenter.xEncryptionKey =
                                        (hub?.encryptor as EncryptingInterceptor?)?.encryptedKey ?: ""
                                    topUpPresenter.xEncryptionIv =
                                        (hub?.encryptor as EncryptingInterceptor?)?.encryptionIv ?: ""
                                }
                                // containerId!! throws if the presenter's fragment has been
                                // cleared. The new page replaces whatever is in that container of
                                // the host's parent FragmentManager.
                                topUpPresenter.debitHelper?.let { navigator ->
                                    val containerId = topUpPresenter.fragment?.containerId!!
                                    val encryptedBody = topUpPresenter.encryptedBody
                                    val xEncryption = topUpPresenter.xEncryption
                                    val xEncryptionKey = topUpPresenter.xEncryptionKey
                                    val xEncryptionIv = topUpPresenter.xEncryptionIv
                                    navigator.fragment?.let { host ->
                                        host.replaceFragment(
                                            host.parentFragmentManager,
                                            containerId,
                                            PaymentWebFragment.newInstance(
                                                json,
                                                containerId,
                                                "npc/topupwithcc",
                                                "demo.example://npc/topup/callback",
                                                encryptedBody,
                                                xEncryption,
                                                xEncryptionKey,
                                                xEncryptionIv,
                                                ""
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                // A null transaction ends this branch with no request and no change to progress.
                val transaction = result as String?
                if (transaction != null) {
                    presenter.fragment?.let {
                        var isPar = "N"
                        val par: String?
                        val cardNo: String?
                        val cvv: String?
                        // Without a PAR the prepaid card is sent by card number and CVV
                        if (it.prepaidCard.par.isEmpty()) {
                            cardNo = it.prepaidCard.cardNo
                            cvv = it.prepaidCard.cvv
                            isPar = "A"
                            par = null
                        } else {
                            par = it.prepaidCard.par
                            cardNo = null
                            cvv = null
                        }
                        it.presenter?.let { topUpPresenter ->
                            val paymentMethod = it.paymentMethod
                            val topUpAmount = it.topUpAmount
                            // A missing ncId, muid or muuid is sent as 0 or an empty string rather
                            // than stopping the request.
                            val ncId = paymentMethod.ncId ?: 0L
                            val muid = paymentMethod.muid ?: ""
                            val muuid = paymentMethod.muuid ?: ""
                            // The order of arguments matters: PAR, topup type, ncId, the
                            // transaction from the result, amount, muid, muuid, two fixed values,
                            // then the card number and CVV, which are non-null only when there is
                            // no PAR.
                            val request = PrepaidTopupNCRequest(
                                par,
                                isPar,
                                ncId,
                                transaction,
                                topUpAmount,
                                muid,
                                muuid,
                                "000000",
                                "01",
                                cardNo,
                                cvv
                            )
                            topUpPresenter.requestHub?.let { hub ->
                                (hub.topUpApi as NpcCardApi?)?.topupWithNetsClick(request)?.let { call ->
                                    ApiClient.instance?.request(call, ApiResponse(5, request, hub))
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                presenter.fragment?.dismissProgress()
                (result as AnonymousHistoryResponse?)?.let {
                    // The stored card balance is updated before it is shown, so the fragment's
                    // card and the display agree.
                    presenter.fragment?.prepaidCard?.balance = it.balance
                    presenter.fragment?.showBalance(it.balance)
                }
            }
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>) {
        when (callbackType) {
            0 -> {
                presenter.fragment?.dismissProgress()
                // The error dialog's dismiss callback dismisses progress again.
                presenter.fragment?.showResponseError(baseResponse) {
                    presenter.fragment?.dismissProgress()
                }
            }
            1 -> {
                presenter.fragment?.dismissProgress()
                // The error code is converted with toInt and compared with 9992. A code of 9992
                // gives the toast and re-enables the confirm button, while a null or any other
                // code shows the standard response error.
                val confCode = baseResponse.errorResponse.errorCode
                val code = Integer.parseInt("9992")

                if (confCode != null && confCode.toInt() == code) {
                    presenter.fragment?.activity?.let { activity ->
                        Handler(Looper.getMainLooper())
                        Toast.makeText(
                            activity,
                            2131821744,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    presenter.fragment?.enableConfirmButton()
                } else {
                    presenter.fragment?.showResponseError(baseResponse) {
                        presenter.fragment?.dismissProgress()
                    }
                }
            }
            else -> {
                presenter.fragment?.dismissProgress()
                // The default type passes no dismiss callback.
                presenter.fragment?.showResponseError(baseResponse, null)
            }
        }
    }
}
