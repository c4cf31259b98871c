/*
 * A Runnable that does one of two deferred jobs on a PurseHomeFragment, chosen by kind. Zero opens
 * the purse bottom sheet. Any other value may run the pending NFP reminder check, but only when
 * the host activity exists and its current fragment is a HomeFragment.
 */
package app.home

import app.home3.HomeFragment
import app.ui.BaseDialogActivity as BaseActivity
import com.renretia.unified.nets.utils.AppFlags

class HomeFragmentTask(private val target: PurseHomeFragment, private val kind: Int) : Runnable {

    override fun run() {
        if (kind != 0) {
            if (target.getActivity() != null) {
                val activity = target.requireActivity()
                (activity as BaseActivity).getCurrentFragment().toString()
                AppFlags.debug
            }
            val hostActivity = target.getActivity()
            if (hostActivity != null) {
                val currentFragment = (hostActivity as BaseActivity).getCurrentFragment()
                // The view must still exist, and isActivityResumed must report false; both
                // activity casts throw if the host is not a BaseDialogActivity.
                if (currentFragment != null && currentFragment is HomeFragment && !target.viewDestroyed && !target.isActivityResumed()) {
                    // Exceptions thrown inside checkPendingNfp are caught and dropped here.
                    try { target.checkPendingNfp() } catch (e: Exception) {}
                }
            }
        } else {
            target.showBottomSheet()
        }
    }
}
