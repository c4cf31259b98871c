package homecallbacks

import app.home.PurseHomeFragment
import com.renretia.unified.nets.utils.NfpAction
import purse2.DetailsDialogFragment

/**
 * The purse home tab's answer to the auto top-up checklist sheet (purse2.ApiDialogFragment); kind 7
 * is the only one built. Both choices go through the tab's NFC check and action dispatch
 * (PurseHomeFragment.dispatchAction): register or update taps the card for "atu_registration",
 * activate opens the activation code entry.
 */
class HomeDialogCallback(private val target: PurseHomeFragment, private val kind: Int) : DetailsDialogFragment {

    override fun onRegisterOrUpdate() {
        PurseHomeFragment.dispatchAction(target, NfpAction.ATU_REGISTRATION, 0)
    }

    override fun onActivate() {
        PurseHomeFragment.dispatchAction(target, NfpAction.ATU_ACTIVATE, 0)
    }
}
