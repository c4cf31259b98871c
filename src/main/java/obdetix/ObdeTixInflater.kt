/*
 * Turns fragment_vehicle_added into an ActionRowBinding as a three-argument function, shared
 * through the companion instance that ObdeTixFragment passes to its base class. It inflates
 * detached, adds the root to the parent itself when asked, then requires actionButton and textView
 * children, returning a binding only when both exist and otherwise throwing.
 */
package obdetix

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.ActionRowBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

import androidx.viewbinding.ViewBindings

class ObdeTixInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    Function3<LayoutInflater, ViewGroup?, Boolean, ActionRowBinding> {

    companion object {

        val inflater: ObdeTixInflater =
            ObdeTixInflater(3, ActionRowBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/renretia/unified/databinding/FragmentObdeTixBinding;", 0)
    }
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActionRowBinding {
        // Passing false makes inflate return the layout's own root rather than the parent, so the
        // LinearLayout cast below applies.
        val root = inflater.inflate(R.layout.fragment_vehicle_added, parent, false)
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws.
            parent!!.addView(root)
        }

        var missingId: String?

        val actionButton = ViewBindings.findChildViewById(root, R.id.actionButton) as CustomButton?
        if (actionButton != null) {
            val textView = ViewBindings.findChildViewById(root, R.id.textView) as CustomTextView?
            if (textView != null) {
                return ActionRowBinding(root as LinearLayout, actionButton)
            }
            missingId = root.resources.getResourceName(R.id.textView)
        } else {
            missingId = root.resources.getResourceName(R.id.actionButton)
        }
        // The message carries the full resource name of the first missing ID, so actionButton is
        // named when both are absent.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }

}
