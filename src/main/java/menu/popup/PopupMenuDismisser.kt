/*
 * Acts as the dismiss listener for a payment-source screen: dismissing the menu closes that
 * screen's dialog, then asks its presenter to show the add-card flow for the selected id.
 */
package menu.popup

import app.dialog.DismissListener
import app.payment.fragments.SofConfigBaseFragment

class PopupMenuDismisser : DismissListener {

    lateinit var menuHolder: SofConfigBaseFragment<*>

    /** The same screen under the name SofConfigBaseFragment uses (its DismisserImpl). */
    var fragment: SofConfigBaseFragment<*>
        get() = menuHolder
        set(value) { menuHolder = value }

    override fun onPreShow() {}

    override fun dismissMenu() {
        menuHolder.dialog?.dismiss()
        // selectedId must be set by now or the !! throws; a null dialog or presenter only skips
        // its own step.
        menuHolder.presenter?.showAddCard(menuHolder.selectedId!!, menuHolder.ncRemoveSof)
    }

    override fun onDismiss() {}
}
