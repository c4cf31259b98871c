package dialogactions

import app.dialog.DismissListener
import app.payment4.PaymentMethodsFragment
import app.registration.RegistrationFragment
import app.ui.BaseFragment

/**
 * Buttons of the payment methods screen's "remove the NETS Click card first" dialog (kind 11, the
 * only kind in use; [id] is the picked row: -1 add a card, -2 register NETS Click). Confirming goes
 * on with the row's action, the card setup replacing the NETS Click card used on another device.
 */
class DialogActions(private val id: Long, private val fragment: PaymentMethodsFragment, private val kind: Int) : DismissListener {

    override fun dismissMenu() {
        if (id == -1L) {
            fragment.presenter?.showAddCard(2131296700, fragment.netsResponse)
        } else {
            BaseFragment.replaceFragmentDefault(fragment, fragment.parentFragmentManager, 2131296700, RegistrationFragment(), false, 24)
        }
    }

    override fun onDismiss() {}
}
