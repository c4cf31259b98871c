/*
 * Builds the view binding for the payment success dialog by inflating its layout and finding each
 * child by ID. Every lookup fails fast with a NullPointerException that names the missing
 * resource. A layout that lacks a view therefore breaks at inflation, not later when the dialog
 * fills in its texts.
 */
package scanpay.confirm

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import app.binding.S2pSuccessDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

public object S2pSuccessDialogBindingInflater : (LayoutInflater) -> S2pSuccessDialogBinding {

    override fun invoke(inflater: LayoutInflater): S2pSuccessDialogBinding {
        // No parent is passed, so layout params declared on the root are not applied.
        // SuccessDialogFragment sizes the window to wrap content instead.
        val root = inflater.inflate(R.layout.s2p_dialog_success, null, false)

        val closeButton = root.findViewById<ImageView>(R.id.closeButton)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.closeButton)}")
        // The icon here, and the message below, are only checked for presence; the binding keeps
        // no field for either.
        root.findViewById<ImageView>(R.id.successIcon)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.successIcon)}")
        val merchantNameText = root.findViewById<CustomTextView>(R.id.merchantNameText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.merchantNameText)}")
        val stanText = root.findViewById<CustomTextView>(R.id.stanText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.stanText)}")
        root.findViewById<View>(R.id.successMessage)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.successMessage)}")
        val txnAmountText = root.findViewById<CustomTextView>(R.id.txnAmountText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.txnAmountText)}")
        val txnTimeText = root.findViewById<CustomTextView>(R.id.txnTimeText)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.txnTimeText)}")

        // Throws ClassCastException unless the layout's root is a ScrollView. The views must
        // follow the order of the binding constructor's parameters.
        return S2pSuccessDialogBinding(
            root as ScrollView,
            closeButton,
            merchantNameText,
            stanText,
            txnAmountText,
            txnTimeText
        )
    }
}
