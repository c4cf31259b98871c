/*
 * A bottom sheet that asks to confirm sign-out for the AccountMenuFragment set in menu: OK calls
 * its signOut and dismisses, cancel only dismisses. On destroy it re-enables the menu's sign-out
 * button, which the menu disabled before showing the dialog, and drops the reference.
 */
package app.account

import android.os.Bundle
import android.view.View
import app.base.fragment.BaseBottomSheetFragment as BaseDialogFragment
import databinding.ConfirmSignOutDialogBinding

class ConfirmSignOutDialogFragment :
    BaseDialogFragment<ConfirmSignOutDialogBinding>(ConfirmSignOutBindingInflater, true) {
    var menu: AccountMenuFragment? = null

    override fun onDestroy() {
        super.onDestroy()
        val accountMenu = menu
        if (accountMenu != null) {
            accountMenu.binding.buttonSignOut.isEnabled = true
        }

        menu = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonCancel.setOnClickListener { dismiss() }
        binding.buttonOk.setOnClickListener {
            menu?.signOut()
            dismiss()
        }
    }
}
