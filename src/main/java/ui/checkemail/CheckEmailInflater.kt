/*
 * Builds a CheckEmailBinding from the check-email layout, taking the inflater, parent and attach
 * flag that the base fragment passes. It inflates detached and adds the root to the parent only
 * when asked. It then looks up the button and then the toolbar, and fails with the resource name
 * of the first view not found.
 */
package ui.checkemail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.binding.CheckEmailBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton

import androidx.viewbinding.ViewBindings

object CheckEmailInflater : Function3<LayoutInflater, ViewGroup?, Boolean, CheckEmailBinding> {
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ): CheckEmailBinding {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent. The LinearLayout cast below relies on that.
        val inflate =
            layoutInflater.inflate(R.layout.fragment_check_email, viewGroup, false)
        if (attachToParent) {
            // When attachToParent is true, viewGroup must be non-null or this throws.
            viewGroup!!.addView(inflate)
        }
        // missingId always holds the id currently being looked up. For example, with the button
        // present and the toolbar absent, the exception names the toolbar.
        var missingId = R.id.button
        val button = ViewBindings.findChildViewById(inflate, R.id.button) as CustomButton?
        if (button != null) {
            missingId = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById(inflate, R.id.toolbar) as Toolbar?
            if (toolbar != null) {
                return CheckEmailBinding(inflate as LinearLayout, button, toolbar)
            }
        }
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }
}
