package app.cards

import app.dialog.DismissListener
import app.handlers.NfpPaymentFragment
import app.registration.RegistrationFragment
import app.ui.BaseFragment

/**
 * Buttons of the purse top-up (View screen) "remove the NETS Click card first" dialog (kind 10, the
 * only kind in use; [cardNo] is the picked row: -1 add a card, -2 register NETS Click). Confirming
 * goes on with the row's action, the card setup replacing the NETS Click card of the other device.
 */
class DeleteCardBtnListener(private val cardNo: Long, private val fragment: NfpPaymentFragment, private val kind: Int) : DismissListener {

    override fun dismissMenu() {
        val presenter = fragment.netsTopupPresenter ?: return
        if (cardNo == -1L) {
            val request = fragment.nfpRequest ?: return
            presenter.openCardSetup(request, fragment.ncRemove)
        } else {
            val host = presenter.navigator?.fragment ?: return
            BaseFragment.addFragmentDefault(host, host.parentFragmentManager, fragment.containerId, RegistrationFragment(), false, false, 56)
        }
    }

    override fun onDismiss() {}
}
