package payment

import app.ui.Destroyable
import app.ui.holder.TaggedHolder
import payment2.PaymentFragment

/**
 * Presenter of the purse top-up payment page (payment2.PaymentFragment): the screen and the holder
 * whose handler (TaggedAdapter kind 23, target this presenter) the payment request task answers
 * through (app.topup2.TopupPaymentHandler).
 */
class PaymentPresenter : Destroyable {
    var view: PaymentFragment? = null
    var holder: TaggedHolder? = null

    /** The screen under the name the payment request handler reads. */
    val fragment: PaymentFragment?
        get() = view

    override fun onDestroy() {
        holder = null
        view = null
    }
}
