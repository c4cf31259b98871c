/*
 * Inflates the existing-account layout and packs its root and two required children into an
 * ExistingAccountBinding; ExistingAccountFragment's callbacks constructor passes this object as
 * its inflate function.
 */
package clicks

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import app.binding.ExistingAccountBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object ExistingAccountBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> ExistingAccountBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExistingAccountBinding {
        // The view is always inflated unattached and added by hand only when attachToParent is
        // true, and in that case parent must be non-null or the !! throws.
        val root = inflater.inflate(R.layout.fragment_existing_account_found, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // A missing id gives null and a NullPointerException naming the resource, while a view of
        // another type makes the cast throw ClassCastException.
        val confirmButton: CustomButton = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.confirm_button) as CustomButton? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.confirm_button)}")
        val cancelText: CustomTextView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.cancel_text) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.cancel_text)}")
        // The layout's root must be a LinearLayout or this cast throws.
        return ExistingAccountBinding(root as LinearLayout, confirmButton, cancelText)
    }
}
