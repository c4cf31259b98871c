/*
 * Handles clicks for the setup screen, with the action fixed at construction. Action 0 (Next)
 * passes the adapter's selected card to the fragment and the presenter. Any other value shows a
 * fee-info popup.
 */
package elmelin.setup.view

import android.view.View
import app.base.fragment.CustomPopup

class SetupClickListener(val fragment: ElmeLinSetupFragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.action) {
            0 -> {
                val card = this.fragment.adapter?.getSelectedCard()
                // Cards with cardId -1 or -2 are ignored, so the tap does nothing.
                if (card != null && card.cardId != -1L && card.cardId != -2L) {
                    this.fragment.selectedCard = card
                    this.fragment.presenter?.onSofSelected(card, this.fragment.containerId!!)
                }
            }
            else -> {
                // The popup text is built only once, so later changes to the fees do not reach it.
                if (this.fragment.dialog == null) {
                    this.fragment.dialog =
                        CustomPopup(
                            this.fragment.requireContext(),
                            this.fragment.presenter?.fees?.vcc?.info?.replace(
                                "NETS Bank Cards\n",
                                "",
                                true
                            ) ?: ""
                        )
                }
                this.fragment.dialog?.show(this.fragment.binding.dimView, null, this.fragment.binding.ivBack)
            }
        }
    }
}
