/*
 * Handles an icon dialog's callbacks on the completion screen: a retry reopens the purse record
 * without the flag set.
 */
package app.nfc.ui

import app.dialog.IconDialogCallback
import com.renretia.unified.nets.modules.main.view.MainActivity

class PurseCallbacks(
    private val fragment: CompleteProcessFragment,
) : IconDialogCallback {
    fun onRetry() {
        // onRetry acts only while the fragment has a view and is the host's current fragment.
        // purseRecord must be non-null by then, or the !! throws.
        if (fragment.view == null) return
        val host = fragment.view?.context as MainActivity
        if (host.getCurrentFragment() !is CompleteProcessFragment) return
        val helper = fragment.presenterHolder ?: return
        helper.openPurseRecord(fragment.purseRecord!!, false)
    }

    /** The icon dialog's button: leave the process screen. */
    override fun onPositiveClick() {
        fragment.popBackStackImmediate()
    }
}
