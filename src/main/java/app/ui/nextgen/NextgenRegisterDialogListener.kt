package app.ui.nextgen

import android.view.View
import app.base.dialog.BaseLoginFragment

/**
 * The two choices of the register dialog: 0 registers through the identity provider (Oblavo: the
 * registration page is requested, BaseLoginFragment.startAuthFlow), 1 registers on the sign-in web
 * page (onNextClicked: login page in sign-up mode). The dialog closes first; its callback's target is
 * the welcome screen that opened it.
 */
class NextgenRegisterDialogListener(private val dialog: NextgenRegisterDialogFragment, private val choice: Int) : (View) -> Unit {
    override fun invoke(view: View) {
        val screen = dialog.callback?.target as BaseLoginFragment?
        dialog.dismissAllowingStateLoss()
        if (screen == null || screen.view == null) return
        if (choice == 0) screen.startAuthFlow() else screen.onNextClicked()
    }
}
