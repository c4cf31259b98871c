/*
 * Continues the top-up after an earlier step returns, switching on kind. Kind 0 takes a t0205
 * string, writes it into the fragment's nfpRequest and sends a topupWithNetsClickForNfpm request
 * built from nfpRequest and the selected card. Any other kind builds a CysaVioCCBody from the
 * card's cvv and expiry. It encrypts that body's JSON through the interactor's pending
 * EncryptingInterceptor and opens a payment web fragment in the fragment's container. Failures
 * hide loading and show the error with a TopupErrorCallback whose index matches the branch, except
 * error code 9992 on kind 0, which shows a toast.
 */
package app.nfp

import app.nfp.NetsTopupPresenter as CysaVioPresenter
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import app.ui.BaseFragment
import app.ui.ResponseCallback

import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.CysaVioCCBody
import com.renretia.unified.nets.entities.nfp.CysaVioNCRequest
import com.renretia.unified.nets.utils.EncryptingInterceptor

import api.client.ApiClient
import api.client.NpcCardApi

import callbacks.ResponseCallback as ApiResultCallback

import json.JsonEncoder

import app.threeds.ThreeDsFragment as ViewBindings
import app.cysavio.TopupErrorCallback as ErrorRetryCallback

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class CysaVioStepCallback(
    private val holder: CysaVioPresenter,
    private val kind: Int
) : ResponseCallback {

    override fun onSuccess(o: Any?) {
        when (this.kind) {
            0 -> {
                // A null result ends handling silently. So does a detached fragment or a missing
                // netsTopupPresenter.
                val t0205 = o as String? ?: return
                val nfpPaymentFragment = this.holder.fragment ?: return
                val nfpRequest = nfpPaymentFragment.nfpRequest
                nfpRequest?.t0205 = t0205
                val topupPresenter = nfpPaymentFragment.netsTopupPresenter ?: return
                // Requires nfpRequest to be non-null, or !! throws NullPointerException; its t0205
                // is the value just written above.
                val topupRequest = nfpPaymentFragment.nfpRequest!!
                val selectedCard = nfpPaymentFragment.selectedCard
                (topupPresenter.fragment as? BaseFragment)?.showDefaultError()
                // Arguments are positional; a missing ncId becomes 0L and a missing muid or muuid
                // an empty string, while the other literals are sent unchanged.
                val ncRequest = CysaVioNCRequest(
                    topupRequest.nfpCardNo,
                    "F",
                    selectedCard.ncId ?: 0L,
                    topupRequest.t0205,
                    topupRequest.nfpBalance,
                    topupRequest.tpuAmt,
                    selectedCard.muid ?: "",
                    selectedCard.muuid ?: "",
                    "000000",
                    "02",
                    topupRequest.nfpToken
                )
                // Nothing is sent if the interactor or ApiClient.instance is null; api must be an
                // NpcCardApi or the cast throws ClassCastException.
                val interactor = topupPresenter.presenter
                if (interactor != null) {
                    // The reply goes to callbacks.ResponseCallback with index 9, carrying the
                    // request and the interactor.
                    ApiClient.instance?.request(
                        (interactor.api as NpcCardApi).topupWithNetsClickForNfpm(ncRequest),
                        ApiResultCallback(9, ncRequest, interactor)
                    )
                }
            }

            else -> {
                this.holder.fragment?.hideLoading()
                val paymentFragment = this.holder.fragment ?: return
                // Both cvv and expDate must be non-empty; otherwise a toast reads "Missing
                // required data(E97)" and nothing is sent. The !! on them below relies on this
                // check.
                if (!paymentFragment.selectedCard.cvv.isNullOrEmpty()
                    && !paymentFragment.selectedCard.expDate.isNullOrEmpty()
                ) {
                    val topupPresenter = paymentFragment.netsTopupPresenter ?: return
                    val topupRequest = paymentFragment.nfpRequest!!
                    val selectedCard = paymentFragment.selectedCard
                    (topupPresenter.fragment as? BaseFragment)?.showDefaultError()
                    val cysaVioCCBody = CysaVioCCBody(
                        selectedCard.cardId,
                        null,
                        null,
                        null,
                        selectedCard.cvv!!,
                        selectedCard.expDate!!,
                        topupRequest.nfpCardNo,
                        topupRequest.nfpBalance,
                        topupRequest.tpuAmt,
                        topupRequest.nfpToken
                    )
                    // The same JSON becomes the request body that is encrypted for the checksum
                    // and is also passed as the web fragment's payload.
                    val json = JsonEncoder().toJson(cysaVioCCBody)
                    JsonEncoder().toJson(cysaVioCCBody)
                    val requestBody = json?.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    // These stay empty when the JSON or body is null or no interceptor is pending,
                    // and are then passed to the web fragment as empty strings.
                    var checksum = ""
                    var scheme = ""
                    var encryptedKey = ""
                    var iv = ""
                    if (json != null && requestBody != null) {
                        // pendingRequest must be an EncryptingInterceptor or null, else the cast
                        // throws; scheme, key and iv are read after encryptBody has run on the
                        // body.
                        val interceptor = topupPresenter.presenter?.pendingRequest as EncryptingInterceptor?
                        checksum = if (interceptor != null) interceptor.encryptBody(requestBody) else ""
                        val currentInterceptor = topupPresenter.presenter?.pendingRequest as EncryptingInterceptor?
                        scheme = currentInterceptor?.encryptionScheme ?: ""
                        encryptedKey = currentInterceptor?.encryptedKey ?: ""
                        iv = currentInterceptor?.encryptionIv ?: ""
                    }
                    val navigator = topupPresenter.navigator
                    if (navigator != null) {
                        // containerId must be non-null, or !! throws; it is both the container the
                        // web fragment replaces into and the requestCode handed to it.
                        val requestCode = topupPresenter.fragment?.containerId!!
                        val fragment = navigator.fragment
                        if (fragment != null) {
                            fragment.replaceFragment(
                                fragment.parentFragmentManager,
                                requestCode,
                                ViewBindings.paymentWebFragment(
                                    json,
                                    requestCode,
                                    "npc/topupwithccForNFP",
                                    "com.example.wallet://nfp/topup/callback",
                                    checksum,
                                    scheme,
                                    encryptedKey,
                                    iv,
                                    "nfp"
                                )
                            )
                        }
                    }
                } else
                    paymentFragment.showToast(
                        "Missing required data" +
                                "(E97)"
                    )
            }
        }
    }

    override fun onFailure3(response: BaseResponse<*>) {
        when (this.kind) {
            0 -> {
                this.holder.fragment?.hideLoading()
                // A null errorCode compares unequal and takes the else branch; a non-numeric code
                // makes toInt throw NumberFormatException. The toast appears only while the
                // fragment is attached to an activity.
                if (response.errorResponse.errorCode?.toInt() == "9992".toInt()) {
                    val nfpPaymentFragment = this.holder.fragment
                    if (nfpPaymentFragment != null) {
                        val activity = nfpPaymentFragment.activity
                        if (activity != null) {
                            Handler(Looper.getMainLooper())
                            // 2131821744 is a string resource id
                            Toast.makeText(activity, 2131821744, Toast.LENGTH_LONG).show()
                        }
                    }
                } else
                    this.holder.fragment?.showResponseError(response, ErrorRetryCallback(this.holder, 0))
            }

            else -> {
                this.holder.fragment?.hideLoading()
                // Every non-zero kind lands here and retries with index 1, while kind 0 uses index
                // 0.
                this.holder.fragment?.showResponseError(response, ErrorRetryCallback(this.holder, 1))
            }
        }
    }
}
