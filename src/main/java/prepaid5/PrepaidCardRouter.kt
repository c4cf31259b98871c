/*
 * Opens a new refund screen carrying a prepaid card, replacing the current screen through the
 * RequestHolder built around the view. showCardDetails works only while host and its callback are
 * set. onDestroy tells the presenter to clear its references, then nulls all three fields, so
 * later calls do nothing.
 */
package prepaid5

import android.os.Bundle
import app.api.prepaid.PrepaidApiHolder
import app.payment.list.PrepaidRefundFragment
import app.payment.list.PrepaidRefundFragment as PrepaidCardView
import app.ui.Destroyable
import com.renretia.unified.nets.entities.prepaid.NPCHomeResponse
import state.holder.RequestHolder

class PrepaidCardRouter : Destroyable {

    var view: PrepaidCardView? = null
    /**
     * It is only assigned from outside this class. onDestroy calls clearRefs on it if it is set.
     */
    var presenter: PrepaidApiHolder? = null
    var host: RequestHolder? = null

    /** Router of a refund screen: [view] is the screen, and it is also the host that screens open from. */
    constructor(view: PrepaidCardView?) {
        this.view = view
        this.host = RequestHolder(view)
    }

    fun showCardDetails(containerId: Int, prepaidCard: NPCHomeResponse, clearBackStack: Boolean) {
        // Nothing happens if host or its callback is null, as after onDestroy.
        host?.callback?.let { from ->
            if (clearBackStack) {
                // The top entry is popped synchronously before the replace, so the new screen
                // takes its place instead of stacking above it.
                from.parentFragmentManager.popBackStackImmediate()
            }
            from.replaceFragment(
                from.parentFragmentManager,
                containerId,
                PrepaidRefundFragment().apply {
                    arguments = Bundle().apply {
                        // The card travels under this key, and the receiving screen must read the
                        // same key.
                        putParcelable("prepaid.PREPAID_CARD_DATA", prepaidCard)
                    }
                }
            )
        }
    }

    override fun onDestroy() {
        // clearRefs must run before presenter is nulled, as no reference is left to call it on
        // afterwards.
        presenter?.clearRefs()
        host = null
        presenter = null
        view = null
    }
}
