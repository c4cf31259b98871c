/*
 * Builds the view binding for the payment confirmation screen from its layout;
 * Scan2PayConfirmFragment passes it to its base class. The root is inflated against the container
 * and optionally attached. Then fifteen child views are looked up by ID: eight are handed to the
 * binding and the other seven are only checked to exist. Any missing view throws a
 * NullPointerException naming the resource, so a gap between layout and binding shows up the first
 * time the screen is created.
 */
package scanpay.confirm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.Scan2PayConfirmBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object Scan2PayConfirmBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> Scan2PayConfirmBinding {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): Scan2PayConfirmBinding {
        // Passing the container with attachToRoot false lets the container produce layout params
        // for the root without adding it. Attaching is left to the next line, so it happens only
        // when asked for.
        val root = inflater.inflate(R.layout.s2p_fragment_confirm, container, false)
        // Precondition: attachToParent true needs a non-null container, or this throws a
        // NullPointerException before any lookup runs.
        if (attachToParent) container!!.addView(root)

        val cancelButton = root.findViewById<CustomButton>(R.id.cancelButton)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.cancelButton)}")
        val confirmButton = root.findViewById<CustomButton>(R.id.confirmButton)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.confirmButton)}")
        // Checked-only lookups like this one make the divider, the labels, the transaction type
        // text and the success message required in the layout, even though the binding keeps no
        // field for them.
        root.findViewById<View>(R.id.divider1)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.divider1)}")
        val toolbar = root.findViewById<Toolbar>(R.id.toolbar)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.toolbar)}")
        val amountText = root.findViewById<CustomTextView>(R.id.amountText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.amountText)}")
        root.findViewById<View>(R.id.balanceAfterLabel)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.balanceAfterLabel)}")
        val balanceAfterText = root.findViewById<CustomTextView>(R.id.balanceAfterText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.balanceAfterText)}")
        root.findViewById<View>(R.id.cardBalanceLabel)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.cardBalanceLabel)}")
        val cardBalanceText = root.findViewById<CustomTextView>(R.id.cardBalanceText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.cardBalanceText)}")
        val cardEndingText = root.findViewById<CustomTextView>(R.id.cardEndingText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.cardEndingText)}")
        val merchantNameText = root.findViewById<CustomTextView>(R.id.merchantNameText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.merchantNameText)}")
        root.findViewById<View>(R.id.amountLabel)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.amountLabel)}")
        root.findViewById<View>(R.id.transactionTypeLabel)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.transactionTypeLabel)}")
        root.findViewById<View>(R.id.transactionTypeText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.transactionTypeText)}")
        root.findViewById<View>(R.id.successMessage)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.successMessage)}")

        // Throws ClassCastException unless the layout root is a ConstraintLayout. The eight views
        // are positional and must match the binding constructor. For example, swapping
        // cancelButton and confirmButton would bind the fragment's confirm listener to the cancel
        // view.
        return Scan2PayConfirmBinding(
            root as ConstraintLayout,
            cancelButton,
            confirmButton,
            toolbar,
            amountText,
            balanceAfterText,
            cardBalanceText,
            cardEndingText,
            merchantNameText
        )
    }
}
