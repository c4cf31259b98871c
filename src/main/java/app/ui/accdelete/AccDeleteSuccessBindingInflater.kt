/*
 * Builds the binding for the account-deletion success screen by hand. invoke inflates the layout
 * without attaching it, adds the root to the parent only when asked, and then passes it to bind.
 * bind looks up each required child and stops with an exception if one is absent. The two text
 * views are checked but not kept, so the binding holds only the root, both buttons and the
 * toolbar.
 */
package app.ui.accdelete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import androidx.viewbinding.ViewBindings
import com.renretia.unified.databinding.FragmentAccDeleteSuccessBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object AccDeleteSuccessBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentAccDeleteSuccessBinding {
    
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentAccDeleteSuccessBinding {
        // With attach false, parent still supplies the layout params, and inflate returns the
        // inflated view itself rather than the parent, which is the root bind expects.
        val root = inflater.inflate(R.layout.fragment_acc_delete_success, parent, false)
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws.
            parent!!.addView(root)
        }
        return bind(root)
    }

    private fun bind(root: View): FragmentAccDeleteSuccessBinding {
        val secondaryButton = ViewBindings.findChildViewById(root, R.id.secondaryButton) as CustomButton? ?: throw missingId(root, R.id.secondaryButton)
        val primaryButton = ViewBindings.findChildViewById(root, R.id.primaryButton) as CustomButton? ?: throw missingId(root, R.id.primaryButton)
        val toolbar = ViewBindings.findChildViewById(root, R.id.toolbar) as Toolbar? ?: throw missingId(root, R.id.toolbar)
        ViewBindings.findChildViewById(root, R.id.textView) as CustomTextView? ?: throw missingId(root, R.id.textView)
        ViewBindings.findChildViewById(root, R.id.textViewTitle) as CustomTextView? ?: throw missingId(root, R.id.textViewTitle)
        return FragmentAccDeleteSuccessBinding(
            root as ConstraintLayout,
            secondaryButton,
            primaryButton,
            toolbar
        )
    }
    
    /**
     * Turns the id into its resource name so the message names the missing view.
     */
    private fun missingId(root: View, id: Int): NullPointerException {
        val resourceName = root.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }
}
