package viewmodel

import api.client.ApiClient
import api.client.PaymentMethodApi
import api.client.RawResponseCallback
import app.ui.ResponseCallback
import retrofit2.Response
import app.callbacks2.ServiceClientHolder
import app.typeface.util.CommonHelpers
import app.ui.Destroyable
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.OnboardResponse
import com.renretia.unified.nets.entities.paymentmethods.SOFList
import elmelin.config.view.PrepaidATUConfigFragment
import interactor.ConfigInteractor
import router.ConfigRouter

/**
 * View model of the auto top-up config screen: the card the top-up is charged to, the fees, and
 * the view, router and interactor the fragment wires in.
 */
class ConfigViewModel : Destroyable {
    var view: PrepaidATUConfigFragment? = null
    var cards: ArrayList<CCSOFResponse>? = null
    var router: ConfigRouter? = null
    var interactor: ConfigInteractor? = null

    /** The card the top-up is charged to (PAYMENT_METHOD_CARD). */
    var card: CCSOFResponse? = null

    /** A card just added (KEY_CARD_INFO) replaces the configured one. */
    var cardInfo: CCSOFResponse?
        get() = card
        set(value) {
            card = value
        }

    /** The card picked in the saved-card list (SofCallbackHandler.onRelease): the top-up is charged to it. */
    var selectedResponse: Any?
        get() = card
        set(value) {
            (value as CCSOFResponse?)?.let { card = it }
        }

    /** The fees reply; its npc info is the card-preview text. */
    var feesInfo: FeesInfo? = null

    /** Top-up and threshold limits the submit checks (LambdaDispatcher kind 16). */
    var onboardResponse: OnboardResponse? = null

    /**
     * Sends the ATU set-up (npc configureAtu, LambdaDispatcher kind 16) and reads the onboard
     * limits; the set-up reply goes to the holder's callback: done closes the screen.
     */
    var serviceHolder: ServiceClientHolder? = ServiceClientHolder(2).also { holder ->
        holder.callback = object : ResponseCallback {
            override fun onSuccess(obj: Any?) = onAtuDone()

            override fun onFailure3(baseResponse: BaseResponse<*>) = onError(baseResponse)
        }
    }

    /** Reads the top-up and threshold limits (paymentmethod/onboard) for the submit checks. */
    fun loadLimits() {
        val api = serviceHolder?.paymentApi as PaymentMethodApi? ?: return
        ApiClient.instance?.request(api.getOnboardStatus(), object : RawResponseCallback {
            override fun onSuccess2(apiResponse: Response<*>) {
                if (apiResponse.isSuccessful) onboardResponse = apiResponse.body() as OnboardResponse?
            }

            override fun onFailure2(throwable: Throwable) {
                onFailure(throwable)
            }
        })
    }

    /** Loads the saved cards; the screen shows them as its card picker (PrepaidATUConfigFragment.showCards). */
    fun loadCards() {
        val api = serviceHolder?.paymentApi as PaymentMethodApi? ?: return
        ApiClient.instance?.request(api.listPaymentSources(), object : RawResponseCallback {
            override fun onSuccess2(apiResponse: Response<*>) {
                if (apiResponse.isSuccessful) view?.showCards(apiResponse.body() as SOFList?)
                else onError(BaseResponse<Any>(apiResponse.code(), apiResponse.message(), null))
            }

            override fun onFailure2(throwable: Throwable) {
                onFailure(throwable)
            }
        })
    }

    /** Shows the configured card (masked number and brand icon), reads the onboard limits and the saved cards. */
    fun prepare() {
        loadLimits()
        loadCards()
        val selected = card ?: return
        val binding = view?.binding ?: return
        binding.tvSubtitle.text = CommonHelpers.formatMaskedTitle(selected.cardType, selected.cardNo)
        binding.ivIcon.setImageResource(CommonHelpers.paymentIconRes(selected.cardType))
    }

    /** The configured card changed: shows it again. */
    fun refresh() {
        prepare()
    }

    /** Opens the card setup for a new card in [containerId]. */
    fun update(containerId: Int, ncRemove: NetsSOFResponse?) {
        router?.openCardSetup(containerId, ncRemove)
    }

    fun onFeesLoaded(fees: FeesInfo?) {
        feesInfo = fees
        view?.hideLoading()
    }

    /** The ATU was set up or removed: the screen closes. */
    fun onAtuDone() {
        view?.hideLoading()
        router?.close()
    }

    fun onError(response: BaseResponse<*>) {
        view?.hideLoading()
        view?.showResponseError(response, null)
    }

    fun onFailure(throwable: Throwable) {
        onError(BaseResponse<Any>(-1, throwable.message, null))
    }

    override fun onDestroy() {
        serviceHolder?.clearRefs()
        serviceHolder = null
        interactor?.clearRefs()
        interactor = null
        router?.fragment = null
        router = null
        view = null
    }
}
