/*
 * Inflates the expire dialog layout and returns an ExpireDialogBinding that holds the root and
 * three required views. If any view is absent, it throws NullPointerException naming the missing
 * resource id. ExpireDialogFragment passes INFLATER to its base class as the binding factory.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.binding.ExpireDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class ExpireDialogBindingInflater: (LayoutInflater) -> ExpireDialogBinding {
    override fun invoke(p1: LayoutInflater): ExpireDialogBinding {
        // The root is inflated detached; the dialog builder attaches it when the fragment sets it
        // as the view.
        val root = p1.inflate(R.layout.fragment_expire_dialog, null, false)
        val id_confirm_button = ViewBindings.findChildViewById<CustomButton>(root, R.id.confirm_button)
        if (id_confirm_button == null) {
            val missingId = root.resources.getResourceName(R.id.confirm_button)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_description = ViewBindings.findChildViewById<CustomTextView>(root, R.id.description)
        if (id_description == null) {
            val missingId = root.resources.getResourceName(R.id.description)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_title = ViewBindings.findChildViewById<CustomTextView>(root, R.id.title)
        if (id_title == null) {
            val missingId = root.resources.getResourceName(R.id.title)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // The root must be a FrameLayout, or the cast fails. Views go in constructor order:
        // confirm button, description, title.
        return ExpireDialogBinding(root as FrameLayout, id_confirm_button, id_description, id_title)
    }

        companion object {

            @JvmField
            val INFLATER: ExpireDialogBindingInflater = ExpireDialogBindingInflater()
        }
}
