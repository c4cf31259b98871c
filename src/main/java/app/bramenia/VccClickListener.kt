/*
 * Handles clicks for CardTopUpFragment according to kind. Kind 0 pops the fragment off the parent
 * back stack. Any other kind shows an info popup anchored to the fragment's info views.
 */
package app.bramenia

import android.view.View
import app.base.fragment.CustomPopup
import com.renretia.unified.nets.entities.paymentmethods.FeesInfo

class VccClickListener(val fragment: CardTopUpFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                if (fragment.selectedCard?.isTemporaryCard == true) {
                    fragment.parentFragmentManager.popBackStack()
                } else {
                    fragment.parentFragmentManager.popBackStack()
                }
            }
            else -> {
                if (fragment.dialog == null) {
                    // Built once, using the vcc fee info text, or an empty message if no fees are
                    // present. Later clicks reuse it, so the text stays as it was on the first
                    // click.
                    fragment.dialog = CustomPopup(
                        context = fragment.requireContext(),
                        message = (fragment.presenter?.feesInfo as FeesInfo?)?.vcc?.info ?: ""
                    )
                }
                fragment.dialog?.let {
                    it.show(
                        primary = fragment.binding.viewInfoAnchor,
                        anchor = fragment.binding.imgInfo
                    )
                }
            }
        }
    }
}
