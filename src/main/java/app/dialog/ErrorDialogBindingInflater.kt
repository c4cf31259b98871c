/*
 * Inflates the error dialog layout without a parent and builds an ErrorDialogBinding from six
 * required child views, looking each one up by id and type. If a lookup returns null, it throws
 * NullPointerException naming the missing resource, so a broken layout fails at inflation and not
 * later on first use. The shared INFLATER instance is handed to fragment base classes as the
 * factory for this binding.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import app.binding.ErrorDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

class ErrorDialogBindingInflater: (LayoutInflater) -> ErrorDialogBinding {
    override fun invoke(p1: LayoutInflater): ErrorDialogBinding {
        // There is no parent and attachToRoot is false, so the caller decides where the root goes;
        // the dialog builder receives it later.
        val root = p1.inflate(R.layout.error_dialog, null, false)
        val id_button = ViewBindings.findChildViewById<CustomButton>(root, R.id.button)
        if (id_button == null) {
            // getResourceName turns the numeric id into its package:type/name form for the
            // message.
            val missingId = root.resources.getResourceName(R.id.button)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_button_two = ViewBindings.findChildViewById<CustomButton>(root, R.id.button_two)
        if (id_button_two == null) {
            val missingId = root.resources.getResourceName(R.id.button_two)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_close_button = ViewBindings.findChildViewById<ImageButton>(root, R.id.close_button)
        if (id_close_button == null) {
            val missingId = root.resources.getResourceName(R.id.close_button)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_image = ViewBindings.findChildViewById<ImageView>(root, R.id.image)
        if (id_image == null) {
            val missingId = root.resources.getResourceName(R.id.image)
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

        // The cast throws ClassCastException if the layout's root is not a FrameLayout. Views must
        // be passed in constructor order: two buttons, close button, image, description, title.
        return ErrorDialogBinding(root as FrameLayout, id_button, id_button_two, id_close_button, id_image, id_description, id_title)
    }

        companion object {

            @JvmField
            val INFLATER: ErrorDialogBindingInflater = ErrorDialogBindingInflater()
        }
}
