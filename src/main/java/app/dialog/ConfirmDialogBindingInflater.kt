/*
 * Inflates R.layout.confirm_dialog into a ConfirmDialogBinding and adds it to the container only
 * when asked. It then looks up the message, the confirm button and the cancel button, in that
 * order. The first view that is missing stops the lookup with an exception that names it.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.ConfirmDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

/** Builds ConfirmDialogBinding from R.layout.confirm_dialog (the bottom sheet of ConfirmDialogFragment). */
class ConfirmDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ConfirmDialogBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): ConfirmDialogBinding {
        // The view is inflated unattached and added by hand below, so container must be non-null
        // whenever attachToRoot is true.
        val root = inflater.inflate(R.layout.confirm_dialog, container, false)
        if (attachToRoot) {
            container!!.addView(root)
        }
        // id always holds the view being looked up, so a found message with a missing
        // confirm_button makes the exception name confirm_button.
        var id = R.id.message
        val message = ViewBindings.findChildViewById<CustomTextView>(root, id)
        if (message != null) {
            id = R.id.confirm_button
            val confirmButton = ViewBindings.findChildViewById<CustomButton>(root, id)
            if (confirmButton != null) {
                id = R.id.cancel_button
                val cancelButton = ViewBindings.findChildViewById<CustomButton>(root, id)
                if (cancelButton != null) {
                    return ConfirmDialogBinding(root as LinearLayout, message, confirmButton, cancelButton)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    companion object {
        @JvmField
        val INFLATER: ConfirmDialogBindingInflater = ConfirmDialogBindingInflater()
    }
}
