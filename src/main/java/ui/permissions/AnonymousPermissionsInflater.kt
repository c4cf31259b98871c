/*
 * Builds the view binding for the reduced permissions layout. It inflates the layout and adds it
 * to the parent when asked, then requires five named children before wrapping the root, the toggle
 * and the toolbar. One shared instance serves as the inflate function handed to the fragment's
 * base class.
 */
package ui.permissions

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.AnonymousPermissionsBinding

import androidx.viewbinding.ViewBindings

/**
 * Implementing Function3 lets the instance be passed wherever a three-argument inflate function
 * value is expected. The private constructor leaves the companion's instance as the only one.
 */
class AnonymousPermissionsInflater private constructor() : Function3<LayoutInflater?, ViewGroup?, Boolean, AnonymousPermissionsBinding> {

    override fun invoke(
        inflater: LayoutInflater?, parent: ViewGroup?, attachToParent: Boolean
    ): AnonymousPermissionsBinding {

        // The view is inflated with attachToParent false and added by hand below. When
        // attachToParent is true, parent must be non-null, and inflater must be non-null in every
        // case.
        val view = inflater!!.inflate(
            R.layout.fragment_user_permissions_anonymous,
            parent,
            false
        )
        if (attachToParent)
            parent!!.addView(view)

        // id holds the child being looked up, so a missing one can be reported by name
        var id = R.id.button3
        val button3 = ViewBindings.findChildViewById<ToggleButton>(view, id)
        if (button3 != null) {
            id = R.id.toolbar
            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
            if (toolbar != null) {
                id = R.id.tv_item
                val tv_item = ViewBindings.findChildViewById<CustomTextView>(view, id)
                if (tv_item != null) {
                    id = R.id.tv_item_description
                    val tv_item_description = ViewBindings.findChildViewById<CustomTextView>(view, id)
                    if (tv_item_description != null) {
                        id = R.id.tv_title
                        val tv_title = ViewBindings.findChildViewById<CustomTextView>(view, id)
                        if (tv_title != null) {
                            // The three text views are checked only for presence and are not
                            // passed on. The root must be a LinearLayout, or the cast throws.
                            return AnonymousPermissionsBinding(
                                view as LinearLayout,
                                button3,
                                toolbar
                            )
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. id then holds that child, so a missing toolbar is
        // reported by the toolbar's resource name.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    companion object {
        @JvmField
        val inflater = AnonymousPermissionsInflater()
    }

}
