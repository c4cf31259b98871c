/*
 * Inflates the prepaid manage-limits layout and turns it into a
 * `FragmentPrepaidManageLimitsBinding`, failing fast when any required child view is absent. Every
 * child is looked up by id. Six of them are handed to the binding; the rest are only checked for
 * presence. `PrepaidLimitsFragment` passes this object to its base class as the binding factory.
 */
package prepaid.limits

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.ToggleButton

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomEditText
import com.renretia.unified.nets.customview.CustomTextView

import databinding.FragmentPrepaidManageLimitsBinding



import androidx.viewbinding.ViewBindings

object PrepaidLimitsBinder : Function3<LayoutInflater, ViewGroup?, Boolean, FragmentPrepaidManageLimitsBinding> {

    /**
     * Inflates detached and adds the root by hand only when asked, so the same root is returned in
     * both cases. A true flag with a null parent throws at the `!!`.
     */
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPrepaidManageLimitsBinding {
        val root = inflater.inflate(2131493038, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        
        // Each missing view aborts binding with a `NullPointerException` built by `missingView`,
        // so a layout change is caught at inflation rather than at first use.
        val btnGroup = ViewBindings.findChildViewById(root, 2131296402) as ToggleButton? ?: throw missingView(root, 2131296402)
        val btnBase = ViewBindings.findChildViewById(root, 2131296424) as ToggleButton? ?: throw missingView(root, 2131296424)
        val btnApply = ViewBindings.findChildViewById(root, 2131296460) as CustomButton? ?: throw missingView(root, 2131296460)
        val etLimit = ViewBindings.findChildViewById(root, 2131296615) as CustomEditText? ?: throw missingView(root, 2131296615)
        
        // This view and the text views below are verified to exist but are not stored in the
        // binding.
        ViewBindings.findChildViewById(root, 2131297236) as Space? ?: throw missingView(root, 2131297236)
        val toolbar = ViewBindings.findChildViewById(root, 2131297313) as Toolbar? ?: throw missingView(root, 2131297313)
        
        ViewBindings.findChildViewById(root, 2131297423) as CustomTextView? ?: throw missingView(root, 2131297423)
        ViewBindings.findChildViewById(root, 2131297437) as CustomTextView? ?: throw missingView(root, 2131297437)
        ViewBindings.findChildViewById(root, 2131297521) as CustomTextView? ?: throw missingView(root, 2131297521)
        ViewBindings.findChildViewById(root, 2131297524) as CustomTextView? ?: throw missingView(root, 2131297524)
        ViewBindings.findChildViewById(root, 2131297618) as CustomTextView? ?: throw missingView(root, 2131297618)
        
        // The layout's root must be a `ConstraintLayout`, or this cast throws.
        return FragmentPrepaidManageLimitsBinding(root as ConstraintLayout, btnGroup, btnBase, btnApply, etLimit, toolbar)
    }

    /**
     * `getResourceName` gives the "package:type/entry" form, so the message names the missing view
     * instead of showing a raw integer id.
     */
    private fun missingView(root: View, viewId: Int): NullPointerException {
        val missingId = root.resources.getResourceName(viewId)
        return NullPointerException("Missing required view with ID: $missingId")
    }
}
