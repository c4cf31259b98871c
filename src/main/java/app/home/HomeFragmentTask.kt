package app.home

import app.home3.HomeFragment
import app.ui.BaseDialogActivity as BaseActivity
import com.renretia.unified.nets.utils.AppFlags

class HomeFragmentTask(private val target: PurseHomeFragment, private val kind: Int) : Runnable {

    override fun run() {
        val g = target
        // Kind 0 only shows the bottom sheet; any other kind runs the pending-NFP check, and only
        // under the conditions below.
        if (kind != 0) {
            if (g.getActivity() != null) {
                val x = g.requireActivity()
                (x as BaseActivity).getCurrentFragment().toString()
                AppFlags.debug
            }
            val y = g.getActivity()
            if (y != null) {
                val z = (y as BaseActivity).getCurrentFragment()
                // The check runs only while HomeFragment is the current fragment, this view still
                // exists and the activity is not resumed.
                if (z != null && z is HomeFragment && !g.viewDestroyed && !g.isActivityResumed()) {
                    try { g.checkPendingNfp() } catch (e: Exception) {}
                }
            }
        } else {
            g.showBottomSheet()
        }
    }
}
