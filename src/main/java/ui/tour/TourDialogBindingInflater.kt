/*
 * Builds the start-tour binding by hand. The layout is inflated, and six child views are looked up
 * by id in a fixed order. The binding is built from the root ScrollView, the first button, the
 * first image and the second text view. The other three lookups are only checked for presence. The
 * first lookup that finds nothing raises a NullPointerException naming that view's resource.
 */
package ui.tour

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ScrollView
import app.binding.S2pStartTourDialogBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView
import androidx.viewbinding.ViewBindings

object TourDialogBindingInflater: (LayoutInflater) -> S2pStartTourDialogBinding {
    override fun invoke(inflater: LayoutInflater): S2pStartTourDialogBinding {
        // No parent and no attaching: the dialog later takes the root view as its content.
        val view = inflater.inflate(2131493233, null, false)
        // Holds the id of the view being looked up, so a missing one can be reported.
        var missingId = 2131296386
        // A nullable cast still throws ClassCastException if a view of another type has this id,
        // so that case never reaches the missing-view error.
        val button = ViewBindings.findChildViewById(view, 2131296386) as CustomButton?
        if (button != null) {
            missingId = 2131296773
            val imageView = ViewBindings.findChildViewById(view, 2131296773) as ImageView?
            if (imageView != null) {
                missingId = 2131296814
                if (ViewBindings.findChildViewById(view, 2131296814) as ImageView? != null) {
                    missingId = 2131297405
                    if (ViewBindings.findChildViewById(view, 2131297405) as CustomTextView? != null) {
                        missingId = 2131297518
                        val textView = ViewBindings.findChildViewById(view, 2131297518) as CustomTextView?
                        if (textView != null) {
                            missingId = 2131297618
                            if (ViewBindings.findChildViewById(view, 2131297618) as CustomTextView? != null) {
                                // A root that is not a ScrollView makes this cast throw.
                                return S2pStartTourDialogBinding(view as ScrollView, button, imageView, textView)
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the lookup that failed. For example, if the fourth lookup
        // finds nothing, its id is still set, and that resource's name is put in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
