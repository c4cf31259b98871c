package presenter

import app.navigation2.FragmentNavigator
import app.purse.recharge.PurseRechargeFragment
import rechargepresenter.PurseRechargeHolder

/**
 * Presenter of the purse top-up amount screen (PurseRechargeFragment): the screen, the navigator
 * that opens the next steps (ActionDispatcher kind 1 opens the confirmation through it), the API
 * holder of the fees request, and the e-mail typed for the receipt (WatchedTextListener).
 */
class RechargePresenter(fragment: PurseRechargeFragment) {
    @JvmField var view: PurseRechargeFragment? = fragment
    @JvmField var navigator: FragmentNavigator? = FragmentNavigator(fragment)
    @JvmField var apiHolder: PurseRechargeHolder? = PurseRechargeHolder(fragment)
    @JvmField var email: String? = null

    /** The FAQ link under the amount opens the support page (FragmentNavigator.showContainerFragment). */
    fun onLinkClicked() {
        navigator?.showContainerFragment()
    }

    fun onDestroy() {
        apiHolder?.clearRefs()
        apiHolder = null
        navigator = null
        view = null
    }
}
