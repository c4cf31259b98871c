package detailcallbacks

import app.compat.PurseDetailFragment
import com.renretia.unified.nets.utils.NfpAction
import purse2.DetailsDialogFragment

/**
 * The purse detail screen's answer to the auto top-up checklist sheet (purse2.ApiDialogFragment);
 * kind 1 is the only one built. Both choices go through the screen's NFC check (navigateTo): register
 * or update taps the card for the "atu_registration" action, activate opens the activation code entry.
 */
class PurseDetailCallback(private val target: PurseDetailFragment, private val kind: Int) : DetailsDialogFragment {

    override fun onRegisterOrUpdate() {
        target.navigateTo(NfpAction.ATU_REGISTRATION)
    }

    override fun onActivate() {
        target.navigateTo(NfpAction.ATU_ACTIVATE)
    }
}
