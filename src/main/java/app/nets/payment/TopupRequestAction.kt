package app.nets.payment

import app.payment3.AddNewCreditCard
import app.payment3.CancelAction

/**
 * Extracted from NfpPaymentFragment.
 * [kind] 0 starts a top-up with the current request, anything else cancels.
 */
class TopupRequestAction(
    private val fragment: NfpPaymentFragment,
    private val kind: Int
) : (() -> Unit) {

    /**
     * Any kind other than 0, including negatives, cancels.
     */
    override fun invoke() {
        when (kind) {
            // If countActiveSof is null, ncRemove is passed as null.
            0 -> fragment.handleAction(
                AddNewCreditCard(
                    fragment.cysaVioRequest,
                    fragment.cardViewModel.countActiveSof?.ncRemove
                )
            )
            else -> fragment.handleAction(CancelAction)
        }
    }
}
