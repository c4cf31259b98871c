/*
 * Inflates the single-button dialog layout and returns a SingleButtonDialogBinding with four
 * required views. Each view is found by id and type, and if a lookup is null, it throws
 * NullPointerException naming the missing resource. IconDialogFragment passes INFLATER to its base
 * class as the factory for this binding.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.binding.SingleButtonDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class SingleButtonDialogBindingInflater: (LayoutInflater) -> SingleButtonDialogBinding {
    override fun invoke(p1: LayoutInflater): SingleButtonDialogBinding {
        // The root is inflated with no parent; the dialog builder attaches it through setView.
        val root = p1.inflate(R.layout.singlebutton_dialog, null, false)
        val id_ok_button = ViewBindings.findChildViewById<CustomButton>(root, R.id.ok_button)
        if (id_ok_button == null) {
            // getResourceName turns the numeric id into package:type/name so the error names the
            // view.
            val missingId = root.resources.getResourceName(R.id.ok_button)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_description = ViewBindings.findChildViewById<CustomTextView>(root, R.id.description)
        if (id_description == null) {
            val missingId = root.resources.getResourceName(R.id.description)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_icon = ViewBindings.findChildViewById<ImageView>(root, R.id.icon)
        if (id_icon == null) {
            val missingId = root.resources.getResourceName(R.id.icon)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_title = ViewBindings.findChildViewById<CustomTextView>(root, R.id.title)
        if (id_title == null) {
            val missingId = root.resources.getResourceName(R.id.title)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // The cast throws if the layout's root is not a FrameLayout. Views go in constructor
        // order: ok button, description, icon, title.
        return SingleButtonDialogBinding(root as FrameLayout, id_ok_button, id_description, id_icon, id_title)
    }

        companion object {

            @JvmField
            val INFLATER: SingleButtonDialogBindingInflater = SingleButtonDialogBindingInflater()
        }
}
