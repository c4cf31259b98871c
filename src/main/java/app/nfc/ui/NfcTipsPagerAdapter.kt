package app.nfc.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the NFC tips dialog: the two tip fragments that the dialog creates, titled by their
 * own title resources.
 */
class NfcTipsPagerAdapter(private val parent: NfcTipsParentDialogFragment, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    override fun getItem(position: Int): Fragment =
        if (position == 0) parent.tips1Fragment else parent.tips2Fragment

    override fun getPageTitle(position: Int): CharSequence? {
        val titleResId = (if (position == 0) parent.tips1Fragment.getTitleResId()
        else parent.tips2Fragment.getTitleResId()) ?: return null
        return parent.getString(titleResId)
    }
}
