/*
 * Builds the smart prompt item's view binding as a function value. It inflates the layout without
 * attaching it, then adds it to the parent itself only on request. It looks up an image and four
 * text views in a fixed order, and all five go into the binding with the ConstraintLayout root. It
 * stops at the first missing child and reports that child's resource name in a
 * NullPointerException.
 */
package app.home3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.databinding.SmartPromptItemBinding
import com.renretia.unified.nets.customview.CustomTextView

/**
 * Inflates the smart prompt item layout and binds its views.
 */
class SmartPromptBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> SmartPromptItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SmartPromptItemBinding {
        val view = inflater.inflate(2131493244, parent, false)
        // As in the inflater above, attaching with a null parent throws.
        if (attachToParent) parent!!.addView(view)
        // id tracks the view being looked up, so the error names the first missing one
        var id = 2131296772
        // Each lookup runs only after the one before it succeeds, so the nesting mirrors the order
        // of ids.
        val icon = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131296772) as ImageView?
        if (icon != null) {
            id = 2131297405
            val firstText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297405) as CustomTextView?
            if (firstText != null) {
                id = 2131297453
                val secondText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297453) as CustomTextView?
                if (secondText != null) {
                    id = 2131297587
                    val thirdText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297587) as CustomTextView?
                    if (thirdText != null) {
                        id = 2131297618
                        val fourthText = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(view, 2131297618) as CustomTextView?
                        if (fourthText != null) {
                            // The root is cast to ConstraintLayout, so a layout whose root has
                            // another type fails here with a ClassCastException.
                            return SmartPromptItemBinding(
                                view as ConstraintLayout, icon, firstText, secondText, thirdText, fourthText
                            )
                        }
                    }
                }
            }
        }
        // id still holds the last id attempted, which is the missing one. Resolving it to a name
        // makes the error readable.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The inflater keeps no per-call state, so this single instance is shared by every caller.
     */
    companion object {
        @JvmField
        val BINDING_INFLATER = SmartPromptBindingInflater()
    }
}
