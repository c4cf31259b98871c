package app.payment.listeners

import app.dialog.DismissListener
import app.payment.fragments.SofConfigBaseFragment

/**
 * Listener of the SofConfigBaseFragment attention dialog ("number of cards exceeds"): its action
 * button closes the card picker and opens the add-card screen, replacing the NETS Click source
 * found on another device.
 */
class DismisserImpl : DismissListener {
    var fragment: SofConfigBaseFragment<*>? = null

    override fun dismissMenu() {
        val f = fragment ?: return
        f.dialog?.dismiss()
        f.presenter?.d(f.selectedId!!, f.ncRemoveSof)
    }

    override fun onDismiss() {}
}
