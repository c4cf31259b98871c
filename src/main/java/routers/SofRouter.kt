package routers

import android.os.Bundle
import app.cardpayment.CreditCardFragment
import app.payment.fragments.PromoCodeFragment
import com.renretia.unified.nets.entities.paymentmethods.CCSOFResponse
import com.renretia.unified.nets.entities.paymentmethods.CardSetupFragmentParameters
import com.renretia.unified.nets.entities.paymentmethods.NetsSOFResponse
import elmelin.setup.view.ElmeLinSetupFragment

/**
 * Navigation of the wallet auto top-up card screen: the picked card goes on to the promo code /
 * submit step (PromoCodeFragment reads args.ARG_SELECTED_CREDIT_CARD), the add-card row opens the
 * card setup. Both open in the screen's container; nothing happens once [fragment] is cleared.
 */
class SofRouter(@JvmField val flag: Byte, @JvmField val kind: Int) {
    var fragment: ElmeLinSetupFragment? = null

    fun openSubmit(card: CCSOFResponse?, containerId: Int) {
        val view = fragment ?: return
        val next = PromoCodeFragment()
        next.arguments = Bundle().apply {
            putInt("args.ARG_CONTAINER_ID", containerId)
            putParcelable("args.ARG_SELECTED_CREDIT_CARD", card)
        }
        view.addFragment(view.parentFragmentManager, containerId, next)
    }

    /** [ncRemove] is the NETS Click source the new card replaces (null when none is to go). */
    fun openCardSetup(containerId: Int, ncRemove: NetsSOFResponse?) {
        val view = fragment ?: return
        view.addFragment(
            view.parentFragmentManager,
            containerId,
            CreditCardFragment.newInstance(containerId, CardSetupFragmentParameters(true, isRemoveNC = ncRemove))
        )
    }
}
