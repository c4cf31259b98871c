/*
 * Inflates the error-code dialog layout and builds an NfpErrorDialogBinding from four required
 * views. It also checks a fifth view, the title, which the binding does not keep. Any missing view
 * throws NullPointerException naming its resource. ErrorCodeDialogFragment uses INFLATER as its
 * binding factory.
 */
package app.dialog

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.viewbinding.ViewBindings
import app.binding.NfpErrorDialogBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

class NfpErrorDialogBindingInflater() : (LayoutInflater) -> NfpErrorDialogBinding {
    override fun invoke(p1: LayoutInflater): NfpErrorDialogBinding {
        // The root is inflated detached; the dialog builder attaches it later through setView.
        val root = p1.inflate(R.layout.nfp_error_dialog, null, false)
        val id_close_button = ViewBindings.findChildViewById<ImageButton>(root, R.id.close_button)
        if (id_close_button == null) {
            // getResourceName gives the readable package:type/name for the message.
            val missingId = root.resources.getResourceName(R.id.close_button)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_error_code_text = ViewBindings.findChildViewById<CustomTextView>(root, R.id.error_code_text)
        if (id_error_code_text == null) {
            val missingId = root.resources.getResourceName(R.id.error_code_text)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_description_text = ViewBindings.findChildViewById<CustomTextView>(root, R.id.description_text)
        if (id_description_text == null) {
            val missingId = root.resources.getResourceName(R.id.description_text)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        val id_confirm_text = ViewBindings.findChildViewById<CustomTextView>(root, R.id.confirm_text)
        if (id_confirm_text == null) {
            val missingId = root.resources.getResourceName(R.id.confirm_text)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // The title view is required by the layout but not kept in the binding
        if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.title) == null) {
            val missingId = root.resources.getResourceName(R.id.title)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // The root must be a FrameLayout. Views go in constructor order: close button, error code
        // text, description text, confirm text.
        return NfpErrorDialogBinding(root as FrameLayout, id_close_button, id_error_code_text, id_description_text, id_confirm_text)
    }

        companion object {

            @JvmField
            val INFLATER: NfpErrorDialogBindingInflater = NfpErrorDialogBindingInflater()
        }
}
