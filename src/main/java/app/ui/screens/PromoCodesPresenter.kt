package app.ui.screens

import app.api.prepaid.PrepaidApiHolder
import promo.PromoCodesFragment

/**
 * Presenter of PromoCodesFragment (referral codes). The fragment wires it when it is built: view
 * is the fragment, holder sends the promo requests (its callbacks come back here through
 * CallbackAdapter kind 0 and TaggedAdapter kind 29), and listener (CallbackAdapter kind 6) reaches
 * the fragment again for navigation, such as opening the terms page.
 */
class PromoCodesPresenter {
    lateinit var view: PromoCodesFragment

    var holder: PrepaidApiHolder? = null

    var listener: CallbackAdapter? = null
}
