package refund

import android.view.View
import app.payment.list.PrepaidRefundFragment

/**
 * Toolbar navigation of the prepaid refund screen (kind 0): steps back through its panels
 * (PrepaidRefundFragment.handleBack), leaving the screen from the card list.
 */
class NavigationClickListener(@JvmField val fragment: PrepaidRefundFragment, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.handleBack()
    }
}
