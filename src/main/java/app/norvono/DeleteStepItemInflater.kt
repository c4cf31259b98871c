/*
 * Builds the LinearLabelBinding for one row of delete_step_item_layout; NorvoNoStepFragment passes
 * the shared INFLATER to its step list adapter. labelText and labelNumber must both exist, but
 * only labelText is kept in the binding.
 */
package app.norvono

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import app.binding.LinearLabelBinding
import com.renretia.unified.nets.customview.CustomTextView

class DeleteStepItemInflater : (LayoutInflater, ViewGroup?, Boolean) -> LinearLabelBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): LinearLabelBinding {
        // Inflated detached; added to the parent only when requested
        val rootView = inflater.inflate(R.layout.delete_step_item_layout, parent, false)
        if (attachToRoot) {
            // Throws when attachToRoot is true and parent is null.
            parent!!.addView(rootView)
        }

        val idText = ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.labelText)?: run{
            val missingId = rootView.resources.getResourceName(R.id.labelText)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // labelNumber is looked up only to require that it exists; the binding has no field for
        // it.
        ViewBindings.findChildViewById<CustomTextView>(rootView, R.id.labelNumber)?: run{
            val missingId = rootView.resources.getResourceName(R.id.labelNumber)
            throw NullPointerException("Missing required view with ID: $missingId")
        }

        // Throws ClassCastException if the layout root is not a LinearLayout.
        return LinearLabelBinding(rootView as LinearLayout, idText)
    }

    companion object {
        /**
         * Holds no state, so one shared instance serves every caller.
         */
        val INFLATER = DeleteStepItemInflater()
    }
}
