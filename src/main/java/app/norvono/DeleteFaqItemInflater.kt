/*
 * Builds a LinearTextBinding from delete_faq_item_layout and can be passed around as a plain
 * function value. It inflates the row, attaches it on request, requires the text view, and wraps
 * the root and that view.
 */
package app.norvono

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import app.binding.LinearTextBinding
import com.renretia.unified.nets.customview.CustomTextView

class DeleteFaqItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> LinearTextBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): LinearTextBinding {
        // Inflated detached; added to the parent only when requested
        val rootView = inflater.inflate(R.layout.delete_faq_item_layout, parent, false)
        if (attachToRoot) {
            // Throws when attachToRoot is true and parent is null.
            parent!!.addView(rootView)
        }

        // A layout without R.id.text fails at once, with the resource name in the message.
        val idText = ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.text)?: run{
            val missingId = rootView.resources.getResourceName(R.id.text)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // Throws ClassCastException if the layout root is not a LinearLayout.
        return LinearTextBinding(rootView as LinearLayout, idText)
    }

    companion object {
        val INFLATER = DeleteFaqItemInflater()
    }
}
