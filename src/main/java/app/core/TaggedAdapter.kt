package app.core

import api.client.ApiClient
import api.client.RawResponseCallback
import api.client.ScanPayApi
import api.client.ServiceFactory
import app.api.prepaid.PrepaidApiHolder
import app.biometric4.SharedHelper
import app.data.ApiHolder
import app.nfp.interactor.NfpInteractor
import presentation.VehicleDetailPresenter
import com.renretia.unified.nets.R
import app.ui.BaseFragment
import topup2.CardTopupHandler
import app.pagelist.resume.QrSharePostCoroutine
import app.ui.ResponseCallback
import app.ui.screens.PromoCodesPresenter
import app.vehicle.VehicleListAdapter
import com.renretia.unified.nets.entities.promo.Presentee
import com.renretia.unified.nets.entities.promo.PresenteeResponse
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.utils.EncryptingInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nets.initialize.InitializeInteractor
import presenter.ScanQrPresenter
import okhttp3.ResponseBody
import retrofit2.Response
import kotlin.jvm.internal.Ref

/**
 * Shared API-reply table; [kind] picks what [target] is. Written kinds:
 * 6 = ApiClient callback of the scan screen's RSA key request (target InitializeInteractor(2)): the
 *     server key (header "public_key") goes to the interactor's tag handler;
 * 9 = ApiClient callback of the notification page's mark-seen request (target PrepaidApiHolder):
 *     the reply goes to the holder's refundService (the page's read handler); its callback is the delete's;
 * 10 = the scan screen's key handler (target ScanQrPresenter, InitializeInteractor.tag): the QR
 *     service is built behind the encrypting interceptor with that key and the QR query is posted
 *     (QrSharePostCoroutine). Other owners add their kinds here.
 * 2 = ApiClient callback of the card-entry RSA key request (target app.data.ApiHolder(7) of
 *     topup2.CardTopupHandler): the key (header "public_key") goes to its resultCallback, errors to
 *     its errorCallback;
 * 4 = that resultCallback (target CardTopupHandler): the card body encryptor is built from the key
 *     (ApiHolder.encryptor, read by openPaymentPage), then CallbackDispatcher 5 submits the card;
 *     the reply of the NETS Click removal before it (a body, not a key) goes on to the key fetch;
 * 8 = only holds CardTopupHandler's CreditCardFragment (host.target).
 * 24 = ApiClient callback of the vehicle remove / reinstate request (target VehicleDetailPresenter):
 *     done closes the detail screen, otherwise the error is shown;
 * 11 = ApiClient callback of the purse top-up card path's RSA key request (target NfpInteractor of
 *     app/cysavio/CysaVioPresenter.payWithCard): the body encryptor is built from the key (header
 *     "public_key") into pendingRequest, then the interactor's sessionApi step opens the payment
 *     page; errors go to that step.
 * 29 = reply of the referral screen's presentee request (target PromoCodesPresenter, the holder's
 *     refundService): the user's code becomes the share text and the people who used it are listed.
 */
class TaggedAdapter(@JvmField var target: Any?, @JvmField val kind: Int) : RawResponseCallback, ResponseCallback {

    constructor(kind: Int) : this(null, kind)

    override fun onSuccess2(response: Response<*>) {
        when (kind) {
            2 -> {
                val holder = target as ApiHolder
                if (response.isSuccessful) {
                    (holder.resultCallback as ResponseCallback?)?.onSuccess(response.raw().headers["public_key"])
                } else {
                    SharedHelper.handleResponse(response, holder.errorCallback as ResponseCallback?)
                }
            }
            24 -> {
                val view = (target as VehicleDetailPresenter).view ?: return
                view.hideLoading()
                if (response.isSuccessful) view.popBackStackImmediate()
                else view.showErrorDescription(view.getString(R.string.response_unknown_error))
            }
            11 -> {
                val interactor = target as NfpInteractor
                val step = interactor.sessionApi as ResponseCallback?
                val publicKey = response.raw().headers["public_key"]
                if (response.isSuccessful && publicKey != null) {
                    interactor.pendingRequest = EncryptingInterceptor(publicKey, null, null, null)
                    step?.onSuccess(publicKey)
                } else {
                    SharedHelper.handleResponse(response, step)
                }
            }
            6 -> {
                val interactor = target as InitializeInteractor
                val handler = interactor.tag as ResponseCallback?
                if (response.isSuccessful) {
                    handler?.onSuccess(response.raw().headers["public_key"])
                } else {
                    SharedHelper.handleResponse(response, handler)
                }
            }
            9 -> SharedHelper.handleResponse(response, (target as PrepaidApiHolder).refundService as ResponseCallback?)
            else -> {
                val holder = target as PrepaidApiHolder
                SharedHelper.handleResponse(response, holder.callback as ResponseCallback?)
            }
        }
    }

    override fun onFailure2(throwable: Throwable) {
        when (kind) {
            2 -> {
                val holder = target as ApiHolder
                holder.handleFailure(throwable, holder.errorCallback as ResponseCallback?)
            }
            6 -> {
                val interactor = target as InitializeInteractor
                interactor.handleFailure(throwable, interactor.tag as ResponseCallback?)
            }
            11 -> {
                val interactor = target as NfpInteractor
                interactor.handleFailure(throwable, interactor.sessionApi as ResponseCallback?)
            }
            24 -> {
                val view = (target as VehicleDetailPresenter).view ?: return
                view.hideLoading()
                view.showErrorDescription(view.getString(R.string.response_unknown_error))
            }
            9 -> (target as PrepaidApiHolder).let { it.handleFailure(throwable, it.refundService as ResponseCallback?) }
            else -> {
                val holder = target as PrepaidApiHolder
                holder.handleFailure(throwable, holder.callback as ResponseCallback?)
            }
        }
    }

    override fun onSuccess(obj: Any?) {
        when (kind) {
            29 -> {
                val view = (target as PromoCodesPresenter).view
                view.hideLoading()
                val reply = obj as PresenteeResponse? ?: return
                view.shareText = reply.promoCode
                view.binding.textShare.text = reply.promoCode
                view.binding.referralList.adapter = VehicleListAdapter(2, reply.presenteeList ?: ArrayList<Presentee>())
            }
            4 -> {
                val handler = target as CardTopupHandler
                if (obj is ResponseBody) return handler.requestEncryptionKey()
                val publicKey = obj as String?
                if (publicKey == null) {
                    (handler.apiClient?.errorCallback as ResponseCallback?)
                        ?.onFailure3(BaseResponse<Any>(0, "Public key not found!", 0))
                    return
                }
                handler.apiClient?.encryptor = EncryptingInterceptor(publicKey, null, null, null)
                (handler.view as BaseFragment?)?.dismissProgress()
                // Then the flow's step (CallbackDispatcher 5, which also takes the key errors) submits the card.
                (handler.apiClient?.errorCallback as ResponseCallback?)?.onSuccess(publicKey)
            }
            10 -> {
                val presenter = target as ScanQrPresenter
                val fragment = presenter.view ?: return
                val publicKey = obj as String?
                if (publicKey == null) {
                    fragment.hideLoading()
                    fragment.showError("Public key not found!")
                    return
                }
                presenter.initializer?.callback = ServiceFactory.createService(
                    ScanPayApi::class.java, EncryptingInterceptor(publicKey, null, null, null), "https://prepaid.example/uvmcapi/rest/"
                )
                // The query waits (at most ~6 s) for the IP lookup and the location.
                CoroutineScope(Dispatchers.Main).launch {
                    QrSharePostCoroutine(Ref.BooleanRef(), Ref.IntRef(), fragment).invoke(this)
                }
            }
        }
    }

    override fun onFailure3(baseResponse: BaseResponse<*>?) {
        when (kind) {
            29 -> {
                val view = (target as PromoCodesPresenter).view
                view.hideLoading()
                if (baseResponse != null) view.showError(baseResponse, null)
            }
            10 -> {
                val fragment = (target as ScanQrPresenter).view ?: return
                fragment.hideLoading()
                if (baseResponse != null) fragment.showError(baseResponse, null)
            }
        }
    }
}
