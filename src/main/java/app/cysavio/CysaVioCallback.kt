/*
 * Handles the two key-step responses of the prepaid top-up, chosen by kind. Kind 0 stores a string
 * result on the fragment's request as t0205 and sends a NETS Click top-up through the controller's
 * payment service, with a follow-up callback tagged 8. Any other kind builds a card body from the
 * selected card's CVV and expiry. It encrypts that body with the pending request's interceptor and
 * opens the payment web page with the encrypted fields. Failures dismiss progress and show the
 * error with a TopupErrorCallback of the same kind.
 */
package app.cysavio

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.threeds.ThreeDsFragment as ViewBindings
import callbacks.ResponseCallback as RequestResultCallback
import json.JsonEncoder
import app.ui.ResponseCallback
import api.client.ApiClient
import api.client.NpcCardApi
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.nfp.CysaVioCCBody
import com.renretia.unified.nets.entities.nfp.CysaVioNCRequest
import com.renretia.unified.nets.utils.EncryptingInterceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class CysaVioCallback(val presenter: CysaVioPresenter, val kind: Int) : ResponseCallback {

    override fun onFailure3(response: BaseResponse<*>) {
        when (kind) {
            0 -> {
                presenter.fragment?.dismissProgress()
                // Error code 9992 shows a long toast instead of the error dialog, and the card
                // state is not reloaded.
                if (response.errorResponse.errorCode == "9992".toInt()) {
                    presenter.fragment?.activity?.let { act ->
                        Handler(Looper.getMainLooper())
                        Toast.makeText(act, 2131821744, Toast.LENGTH_LONG).show()
                    }
                } else {
                    presenter.fragment?.showResponseError(response, TopupErrorCallback(presenter, 0))
                    // The card state built again ends Pay now's wait.
                    presenter.fragment?.nfpViewModel?.load()
                }
            }

            else -> {
                presenter.fragment?.dismissProgress()
                presenter.fragment?.showResponseError(response, TopupErrorCallback(presenter, 1))
            }
        }
    }

    override fun onSuccess(result: Any?) {
        when (kind) {
            0 -> {
                // A null result, or a missing fragment or controller, returns without sending
                // anything.
                val t0205 = result as String? ?: return
                val fragment = presenter.fragment ?: return
                fragment.cysaVioRequest.t0205 = t0205
                val ctrl = fragment.controller ?: return
                val req = fragment.cysaVioRequest
                val card = fragment.selectedCard
                // Progress is shown on the controller's fragment. The request falls back to 0 for
                // a null ncId and to empty strings for a null muid or muuid.
                ctrl.fragment?.showProgress()
                val ncRequest = CysaVioNCRequest(
                    req.nfpCardNo, "F", card.ncId ?: 0L, req.t0205, req.nfpBalance,
                    req.tpuAmt, card.muid ?: "", card.muuid ?: "", "000000", "02", req.nfpToken
                )
                ctrl.paymentService?.let { service ->
                    ApiClient.instance?.request(
                        (service.apiService as NpcCardApi).topupWithNetsClickForNfpm(ncRequest),
                        RequestResultCallback(8, ncRequest, service)
                    )
                }
            }

            else -> {
                presenter.fragment?.dismissProgress()
                val fragment = presenter.fragment ?: return

                // A null or empty CVV or expiry stops here with the E97 toast. Passing this check
                // means both are non-null, so the !! calls in the body cannot throw.
                if (fragment.selectedCard.cvv?.isEmpty() ?: true ||
                    fragment.selectedCard.expDate?.isEmpty() ?: true) {
                    fragment.showToast("Missing required data(E97)")
                    return
                }

                fragment.controller?.let { ctrl ->
                    val req = fragment.cysaVioRequest
                    val card = fragment.selectedCard
                    val body = CysaVioCCBody(
                        card.cardId,
                        null,
                        null,
                        null,
                        card.cvv!!,
                        card.expDate!!,
                        req.nfpCardNo,
                        req.nfpBalance,
                        req.tpuAmt,
                        req.nfpToken
                    )

                    val json = JsonEncoder().toJson(body)
                    JsonEncoder().toJson(body)

                    // These default to empty strings. The page still opens with empty encryption
                    // fields when the JSON is null or the pending request is not an
                    // EncryptingInterceptor.
                    var encryptedReq = ""
                    var encryptionVer = ""
                    var key = ""
                    var iv = ""

                    if (json != null) {
                        val mediaType = "application/json; charset=utf-8".toMediaTypeOrNull()
                        val reqBody = json.toRequestBody(mediaType)
                        // Each field is read through the same cast of pendingRequest. A null
                        // payment service, or an interceptor that returns null, yields an empty
                        // string.
                        encryptedReq = (ctrl.paymentService?.pendingRequest as EncryptingInterceptor?)?.encryptBody(reqBody) ?: ""
                        encryptionVer = (ctrl.paymentService?.pendingRequest as EncryptingInterceptor?)?.encryptionScheme ?: ""
                        key = (ctrl.paymentService?.pendingRequest as EncryptingInterceptor?)?.encryptedKey ?: ""
                        iv = (ctrl.paymentService?.pendingRequest as EncryptingInterceptor?)?.encryptionIv ?: ""
                    }

                    // This callback URI is passed to the payment page together with the endpoint
                    // path and the encrypted fields.
                    val apkName = "com.example.wallet://nfp/topup/callback"

                    ctrl.navigator?.let { nav ->
                        val containerId = ctrl.fragment?.containerId!!
                        // The replacement uses the navigator fragment's parent manager but the
                        // controller fragment's container id.
                        nav.fragment?.let { navFragment ->
                            navFragment.replaceFragment(
                                navFragment.parentFragmentManager,
                                containerId,
                                ViewBindings.paymentWebFragment(
                                    json, containerId,
                                    "npc/topupwithccForNFP",
                                    apkName, encryptedReq, encryptionVer, key, iv,
                                    "nfp"
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
