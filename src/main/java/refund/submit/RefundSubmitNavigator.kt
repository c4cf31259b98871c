/*
 * Opens the refund confirmation screen for a submitted refund request by replacing the current
 * fragment in the host's frame. It drops its holder reference on destroy, so later calls return
 * early.
 */
package refund.submit

import app.callback.CallbackHolder
import app.ui.BaseFragment
import app.ui.Destroyable
import android.os.Bundle
import com.renretia.unified.nets.R
import com.renretia.unified.nets.entities.nfp.autopass.APSubmitRefundRequest
import ui.refundconfirmation.RefundConfirmationFragment
import app.refund2.AutopassRefundRequestFragment as RefundHostFragment

class RefundSubmitNavigator : Destroyable {

    @JvmField
    var viewRef: CallbackHolder? = null

    fun showRefundFragment(request: APSubmitRefundRequest) {
        val view = viewRef ?: return
        // The holder's target must be the refund host fragment, or this cast throws.
        val callback = view.target as RefundHostFragment
        val fragmentManager = callback.parentFragmentManager
        callback.replaceFragment(
            fragmentManager,
            R.id.fragmentFrame,
            RefundConfirmationFragment().apply {
                arguments = Bundle().apply {
                    // The request travels to the confirmation screen as a parcelable argument
                    // under this key.
                    putParcelable("args.ARG_RECORD", request)
                }
            }
        )
    }

    override fun onDestroy() {
        viewRef = null
    }
}
