package app.profile

import android.os.Bundle
import app.nfc.ui.NfcTipsParentDialogFragment
import cardprofile.CardProfileFragment
import ciam.update.UpdateProfileFragment

/**
 * The three actions of the profile card: 0 shows how to tap the purse card (the NFC tips dialog),
 * 1 opens the purse card's profile for editing, 2 opens the profile-update page.
 */
class ProfileAction(private val fragment: ProfileFragment, private val kind: Int) : () -> Unit {

    override fun invoke() {
        if (fragment.view == null) return
        when (kind) {
            0 -> NfcTipsParentDialogFragment(true).show(fragment.childFragmentManager, "NfcTipsParentDialogFragment")
            1 -> {
                val target = CardProfileFragment()
                target.arguments = Bundle().apply { putParcelable("args.ARGS_DATA", fragment.purseRecord) }
                fragment.addFragment(fragment.parentFragmentManager, fragment.id, target)
            }
            else -> fragment.addFragment(fragment.parentFragmentManager, fragment.id, UpdateProfileFragment(false))
        }
    }
}
