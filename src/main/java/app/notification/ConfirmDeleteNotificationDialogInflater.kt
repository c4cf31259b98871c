/*
 * Builds the view binding for the confirm-delete dialog layout and is shared through the single
 * INFLATER instance that the dialog fragment passes to its base class. It inflates the layout,
 * attaches it to the parent only on request, then checks four required children in a fixed order:
 * OK, cancel, primary message and secondary message. If all are present it returns a binding
 * holding the root, the OK button and the cancel image; otherwise it throws, naming the first id
 * that was not found.
 */
package app.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import app.binding.ConfirmDeleteNotificationDialogBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

internal class ConfirmDeleteNotificationDialogInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ConfirmDeleteNotificationDialogBinding {
    override fun invoke(
        inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean
    ): ConfirmDeleteNotificationDialogBinding {
        // Inflating with attach set to false and adding the root by hand keeps the returned root
        // equal to the inflated layout. A null parent with attachToParent true fails on the !!
        // below.
        val root = inflater.inflate(R.layout.confirm_delete_notification_dialog, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // id of the first required view that turns out to be missing
        var missingId = R.id.btnOk
        val btnOk = ViewBindings.findChildViewById<CustomButton>(root, R.id.btnOk)
        if (btnOk != null) {
            missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<ImageView>(root, R.id.btnCancel)
            if (btnCancel != null) {
                missingId = R.id.primaryMessage
                // The two message views are only checked for presence; neither is passed to the
                // binding.
                if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.primaryMessage) != null) {
                    missingId = R.id.secondaryMessage
                    if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.secondaryMessage) != null) {
                        return ConfirmDeleteNotificationDialogBinding(root as ConstraintLayout, btnOk, btnCancel)
                    }
                }
            }
        }
        // missingId still holds the id set just before the lookup that failed; e.g. a missing
        // cancel view leaves R.id.btnCancel here.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        val INFLATER = ConfirmDeleteNotificationDialogInflater()
    }
}
