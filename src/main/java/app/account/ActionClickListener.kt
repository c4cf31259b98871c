package app.account

import android.view.View
import app.dispatch2.ResultDispatcher
import app.ui.BaseDialogActivity

/** Handles the account menu clicks; [action] selects which one. */
class ActionClickListener(val fragment: AccountMenuFragment, val action: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Actions 0 to 9 each map to one menu item; any other value opens biometric settings.
        // Only 3, 6 and 7 are here; the others (their targets are gone) are in ActionClickListenerUnusedKinds.
        when(action) {
            3 -> {
                val activity = fragment.activity
                if (activity != null) {
                    val title = fragment.getString(2131821193)
                    val message = fragment.getString(2131821191)
                    val confirmText = fragment.getString(2131821190)
                    val cancelText = fragment.getString(2131820835)
                    // The confirm dialog's result returns to the fragment under code 3.
                    val resultDispatcher = ResultDispatcher(fragment, 3)
                    (activity as BaseDialogActivity).showConfirmDialog(title, message, confirmText, cancelText, resultDispatcher)
                }
            }
            6 -> fragment.signOut()
            7 -> {
                with(fragment.getBinding()) {
                    // Disabled before the dialog opens; with no activity attached it stays
                    // disabled.
                    buttonSignOut.isEnabled = false
                    val activity = fragment.activity
                    activity?.let {
                        // One dialog instance is reused across clicks and kept on the fragment.
                        val dialog = fragment.dialog ?: ConfirmSignOutDialogFragment()
                        fragment.dialog = dialog
                        dialog.menu = fragment
                        dialog.show(it.supportFragmentManager, ConfirmSignOutDialogFragment::class.java.simpleName)
                    }
                }
            }
        }
    }
}
