package listeners

import app.dialog.ConfirmListener
import app.prepaid.PrepaidCardFragment

/**
 * OK button of the dependant-card screen's result dialog (kind 9, the only kind in use): the card
 * has been sent to the dependant's e-mail, so the screen closes (as listener.ListenerAdapter kind 9
 * does for the plain dialog of the same screen).
 */
class SharedListener(private val fragment: PrepaidCardFragment, private val kind: Int) : ConfirmListener {
    override fun onConfirm() {
        fragment.parentFragmentManager.popBackStack()
    }
}
