/*
 * Handles the link and action callbacks of the NFP "more" menu for a PurseHomeFragment. Web links
 * and the logged-out activation route go through the fragment's parent, which is cast to
 * HomeFragment, so each of those callbacks throws if the fragment is not hosted under a
 * HomeFragment. Actions that need the card are sent through PurseHomeFragment.dispatchAction,
 * which checks NFC before running them.
 */
package app.home

import app.home.nfp.NfpMoreListener
import app.home3.HomeFragment
import app.ui.BaseFragment
import com.renretia.unified.nets.UserSessionManager
import com.renretia.unified.nets.utils.AppFlags
import com.renretia.unified.nets.utils.NfpAction

class HomeLinkActions(private val fragment: PurseHomeFragment) : NfpMoreListener {

    override fun onTermsClick() = (fragment.parentFragment as HomeFragment).openWebPage("https://www.payments.example/terms-conditions")

    override fun onFaqClick() = (fragment.parentFragment as HomeFragment).openWebPage("https://www.payments.example/faqs/personal/card/")

    override fun onTopUpLocationsClick() = (fragment.parentFragment as HomeFragment).openWebPage("https://www.payments.example/top-up-locations")

    /**
     * A session with an access token goes straight to the AUTOPASS_SERVICES dispatch. Otherwise
     * the user is routed to the autopass activation screen, and nothing happens if the parent has
     * no controller.
     */
    override fun onActivateClick() {
        val session = UserSessionManager.instance
        if (session != null && session.hasAccessToken()) {
            AppFlags.debug
            PurseHomeFragment.dispatchAction(fragment, NfpAction.AUTOPASS_SERVICES, 6)
        } else {
            val homeFragment = fragment.parentFragment as HomeFragment
            val route = BaseFragment.NavigationAction.AUTOPASS_ACTIVATE.toString()
            homeFragment.controller?.navigate(route)
        }
    }

    override fun onShieldRegistrationClick() = (fragment.parentFragment as HomeFragment).openWebPage("https://insurer.example/card-shield/registration")

    override fun onCardProfileClick() {
        PurseHomeFragment.dispatchAction(fragment, NfpAction.CARD_PROFILE, 6)
    }

    /**
     * Clears the fragment's reference to the menu dialog once the dialog is dismissed.
     */
    override fun onDismiss() {
        fragment.dismissListener = null
    }
}
