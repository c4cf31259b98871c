/*
 * Inflates the dialog layout, requires seven child views to be present, and wraps the root
 * LinearLayout with six of them in a PrepaidMoreDialogBinding. PrepaidMoreDialogFragment hands
 * this object to its base class as its binding factory.
 */
package app.npc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import app.binding.PrepaidMoreDialogBinding
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Inflates the prepaid "more" dialog layout and binds its views, failing on any missing required view.
 */
object PrepaidMoreDialogBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> PrepaidMoreDialogBinding {
    /**
     * Inflates without attaching and adds the root to the parent only when attachToParent is true,
     * which then requires a non-null parent.
     */
    override fun invoke(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean): PrepaidMoreDialogBinding {
        val inflate = layoutInflater.inflate(2131493225, viewGroup, false)
        if (attachToParent) {
            viewGroup!!.addView(inflate)
        }
        // Required but not kept: a missing view here fails inflation even though nothing from it
        // reaches the binding.
        ViewBindings.findChildViewById<View>(inflate, 2131297108)
            ?: throw missingView(inflate, 2131297108)
        val customTextView = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297507)
            ?: throw missingView(inflate, 2131297507)
        val customTextView2 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297543)
            ?: throw missingView(inflate, 2131297543)
        val customTextView3 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297553)
            ?: throw missingView(inflate, 2131297553)
        val customTextView4 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297554)
            ?: throw missingView(inflate, 2131297554)
        val customTextView5 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297555)
            ?: throw missingView(inflate, 2131297555)
        val customTextView6 = ViewBindings.findChildViewById<CustomTextView>(inflate, 2131297556)
            ?: throw missingView(inflate, 2131297556)
        // The six text views are passed in lookup order, and their IDs are the same six that
        // PrepaidMoreDialogFragment.onClick compares against.
        return PrepaidMoreDialogBinding(
            inflate as LinearLayout,
            customTextView, customTextView2, customTextView3, customTextView4, customTextView5, customTextView6
        )
    }

    /**
     * Same message form as in PrepaidItemBindingInflater: the prefix plus the full resource name
     * of the missing ID.
     */
    private fun missingView(root: View, id: Int): NullPointerException =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
}
