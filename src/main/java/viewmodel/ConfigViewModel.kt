package viewmodel

import app.callbacks2.ServiceClientHolder
import app.typeface.util.CommonHelpers
import app.ui.Destroyable
import com.renretia.unified.nets.entities.BaseResponse
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.OnboardResponse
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

    /** The card picked in the saved-card list (SofCallbackHandler.onRelease). */
    var selectedResponse: Any? = null

    /** The fees reply; its npc info is the card-preview text. */
    var feesInfo: FeesInfo? = null

    /** Top-up and threshold limits the submit checks (LambdaDispatcher kind 16). */
    var onboardResponse: OnboardResponse? = null

    /** Sends the ATU set-up (npc configureAtu); its reply goes to the holder's callback. */
    var serviceHolder: ServiceClientHolder? = null

    /** Shows the configured card: masked number and brand icon. */
    fun prepare() {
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

    /** The ATU was removed: the screen closes. */
    fun onAtuRemoved() {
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
        interactor?.clearRefs()
        interactor = null
        router?.fragment = null
        router = null
        view = null
    }
}
