package app.presenter

import app.api.PrepaidServiceHolder
import app.navigation2.FragmentNavigator
import cardlink.ui.LinkCardFragment

/**
 * Presenter of the link-a-physical-card form: the navigator that opens the next screens
 * (paymentInfo), the form screen itself (vehicleInfo) and the service holder whose callbacks
 * bring the link request's answers back here (promoInfo).
 */
class LinkCardPresenter {
    var paymentInfo: FragmentNavigator? = null
    var vehicleInfo: LinkCardFragment? = null
    var promoInfo: PrepaidServiceHolder? = null
}
