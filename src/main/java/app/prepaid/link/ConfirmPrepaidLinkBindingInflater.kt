/*
 * Inflates the confirm-prepaid-link layout and binds its seven required child views into a
 * FragmentConfirmPrepaidLinkBinding, exposed as a three-argument function. Views are looked up one
 * at a time in a fixed order. When a lookup returns null, the code drops out of the nested checks
 * and throws a NullPointerException naming that view's resource. The layout root must be a
 * LinearLayout. The single shared INFLATER is what the confirm fragment hands to its base class.
 */
package app.prepaid.link

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentConfirmPrepaidLinkBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class ConfirmPrepaidLinkBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentConfirmPrepaidLinkBinding> {

    override operator fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachParent: Boolean
    ): FragmentConfirmPrepaidLinkBinding {
        // Inflating with attachToRoot false returns the layout root itself. Attaching to the
        // parent is done separately below, only when attachParent is set.
        val root = layoutInflater.inflate(
            R.layout.fragment_confirm_prepaid_link,
            parent, false
        )
        // If attachParent is true and parent is null, this throws.
        if (attachParent) parent!!.addView(root)
        // Every child view is required; the first one missing is reported by its resource name
        var missingId = R.id.confirm_button
        // missingId is always set to the id being looked up before the lookup runs. For example,
        // if confirm_button and status_layout are found but card_layout is not, missingId is
        // card_layout when the checks fall through.
        val confirmButton = ViewBindings.findChildViewById(root, missingId) as CustomButton?
        if (confirmButton != null) {
            missingId = R.id.status_layout
            val statusLayout = ViewBindings.findChildViewById(root, missingId) as RelativeLayout?
            if (statusLayout != null) {
                missingId = R.id.card_layout
                val cardLayout = ViewBindings.findChildViewById(root, missingId) as RelativeLayout?
                if (cardLayout != null) {
                    missingId = R.id.balance_text
                    val balanceText = ViewBindings.findChildViewById(root, missingId) as CustomTextView?
                    if (balanceText != null) {
                        missingId = R.id.balance_label
                        val balanceLabel = ViewBindings.findChildViewById(root, missingId) as CustomTextView?
                        if (balanceLabel != null) {
                            missingId = R.id.card_number_text
                            val cardNumberText = ViewBindings.findChildViewById(root, missingId) as CustomTextView?
                            if (cardNumberText != null) {
                                missingId = R.id.status_text
                                val statusText = ViewBindings.findChildViewById(root, missingId) as CustomTextView?
                                if (statusText != null) {
                                    return FragmentConfirmPrepaidLinkBinding(
                                        root as LinearLayout, confirmButton, statusLayout, cardLayout,
                                        balanceText, balanceLabel, cardNumberText, statusText
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // The id is turned into its resource name for the message, so the error names the missing
        // view, not just a number.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * The inflater holds no state, so one instance serves every fragment that uses it.
         */
        val INFLATER = ConfirmPrepaidLinkBindingInflater()
    }
}
