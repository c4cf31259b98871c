package app.carddetails.presenter

import app.callback.PresenterCallback
import app.carddetails.CardDetailsFragment
import app.data.ApiHolder
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import nets.initialize.InitializeInteractor

/**
 * Presenter of CardDetailsFragment (a saved card: update its expiry or remove it). The fragment
 * wires it when built: the API holder (key/rsa and payment-method services, replies through
 * PresenterCallback kind 26), the card-on-file SDK initializer, and the card being shown
 * (args.ARG_CARD_INFO). cardNo/expMonth/expYear/cvv hold the update being entered.
 */
class CardDetailsPresenter {
    @JvmField
    var view: CardDetailsFragment? = null
    var callback: PresenterCallback? = null
    @JvmField
    var apiHolder: ApiHolder? = null
    var initializer: InitializeInteractor? = null

    var cardNo = ""
    var expMonth = ""
    var expYear = ""
    var cvv = ""

    var containerId: Int? = null
    var cardInfo: CCSOFResponse? = null

    /** The card that a removal acts on: the one this screen shows. */
    val selectedCard: CCSOFResponse?
        get() = cardInfo

    /** The same card under the name the edit button's handler reads (app.ui2.CallbackDispatcher kind 27). */
    val card: CCSOFResponse?
        get() = cardInfo

    /** Called from the fragment's onDestroy: drops the screen and the holders' references. */
    fun onDestroy() {
        initializer?.clearRefs()
        initializer = null
        callback = null
        view = null
    }
}
