/*
 * Builds the view binding for the full permissions layout. The layout is inflated and added to the
 * parent when asked. Each required child is then fetched in a nested chain whose depth records
 * progress, and the first absent child ends the chain and is reported by name. Only the root, the
 * seven toggles, layout and toolbar are handed to PermissionsBinding; the other children are only
 * checked for presence. One shared instance is the inflate function that PermissionsFragment
 * passes to its base class.
 */
package ui.permissions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView
import app.binding.PermissionsBinding

import androidx.viewbinding.ViewBindings

/**
 * Implementing Function3 lets the instance be used directly as a three-argument function value.
 * With a private constructor, the companion's instance is the only one.
 */
class PermissionsInflater private constructor() : Function3<LayoutInflater?, ViewGroup?, Boolean, PermissionsBinding> {

    /**
     * The parameters are nullable to match the function type, but inflater is always dereferenced,
     * and parent is dereferenced when attachToParent is true, so those nulls throw.
     */
    override fun invoke(
        inflater: LayoutInflater?, parent: ViewGroup?, attachToParent: Boolean
    ): PermissionsBinding {

        // Passing false stops the inflater from attaching the view, while the parent's layout
        // parameters still shape it. Adding the view stays under the attachToParent check.
        val view = inflater!!.inflate(R.layout.fragment_user_permissions, parent, false)
        if (attachToParent)
            // The view is added before any lookup, so a missing child still leaves it attached to
            // parent when the exception is thrown.
            parent!!.addView(view)
        // id holds the child being looked up, so a missing one can be reported by name
        var id = R.id.button
        // Seventeen children are looked up in a fixed order and every one must be present. A null
        // result skips all later lookups and falls through to the exception with id still set to
        // that id. Adding a child to the layout only needs a new step here if it must be required.
        val button = ViewBindings.findChildViewById<ToggleButton>(view, id)
        // findChildViewById searches below the root and returns null instead of throwing when
        // nothing matches, and that null is what drives each branch.
        if (button != null) {
            id = R.id.button1
            val button1 = ViewBindings.findChildViewById<ToggleButton>(view, id)
            if (button1 != null) {
                id = R.id.button2
                val button2 = ViewBindings.findChildViewById<ToggleButton>(view, id)
                // button3 is required here, even though the fragment wires it to a separate
                // listener and disables it when NFC is absent.
                if (button2 != null) {
                    id = R.id.button3
                    val button3 = ViewBindings.findChildViewById<ToggleButton>(view, id)
                    if (button3 != null) {
                        id = R.id.button4
                        val button4 = ViewBindings.findChildViewById<ToggleButton>(view, id)
                        if (button4 != null) {
                            id = R.id.button5
                            val button5 = ViewBindings.findChildViewById<ToggleButton>(view, id)
                            if (button5 != null) {
                                id = R.id.button6
                                val button6 = ViewBindings.findChildViewById<ToggleButton>(view, id)
                                if (button6 != null) {
                                    // The two dividers are looked up as plain View because only
                                    // their presence is checked.
                                    id = R.id.dv_horizontal
                                    val dv_horizontal = ViewBindings.findChildViewById<View>(view, id)
                                    if (dv_horizontal != null) {
                                        id = R.id.dv_vertical
                                        val dv_vertical = ViewBindings.findChildViewById<View>(view, id)
                                        if (dv_vertical != null) {
                                            // layout is typed ConstraintLayout because
                                            // PermissionsFragment changes its visibility through
                                            // the binding; layout1 is only checked for presence.
                                            id = R.id.layout
                                            val layout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                            if (layout != null) {
                                                id = R.id.layout1
                                                val layout1 = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                                if (layout1 != null) {
                                                    // toolbar reaches the binding so the fragment's
                                                    // getToolbar can return it.
                                                    id = R.id.toolbar
                                                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
                                                    if (toolbar != null) {
                                                        // The three alert-type labels are presence checks
                                                        // only. Removing one from the layout makes inflation
                                                        // throw here rather than failing later.
                                                        id = R.id.tv_alert_type1
                                                        val tv_alert_type1 = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                        if (tv_alert_type1 != null) {
                                                            id = R.id.tv_alert_type2
                                                            val tv_alert_type2 = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                            if (tv_alert_type2 != null) {
                                                                id = R.id.tv_alert_type3
                                                                val tv_alert_type3 = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                                if (tv_alert_type3 != null) {
                                                                    // tv_item and tv_item_description also appear in the
                                                                    // reduced layout's chain. Here they are checked
                                                                    // against fragment_user_permissions, so each layout
                                                                    // must carry its own copies.
                                                                    id = R.id.tv_item
                                                                    val tv_item = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                                    if (tv_item != null) {
                                                                        id = R.id.tv_item_description
                                                                        val tv_item_description = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                                        if (tv_item_description != null) {
                                                                            // tv_title1 and tv_title2 are checked before
                                                                            // tv_title, so this lookup order, not the layout
                                                                            // order, decides which missing title is reported.
                                                                            // For example, if tv_title1 and tv_title are both
                                                                            // absent, the message names tv_title1.
                                                                            id = R.id.tv_title1
                                                                            val tv_title1 = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                                            if (tv_title1 != null) {
                                                                                id = R.id.tv_title2
                                                                                val tv_title2 = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                                                if (tv_title2 != null) {
                                                                                    // tv_title is the last required child. Passing this
                                                                                    // check is the only way to reach the return, so
                                                                                    // every earlier id must have matched.
                                                                                    id = R.id.tv_title
                                                                                    val tv_title = ViewBindings.findChildViewById<CustomTextView>(view, id)
                                                                                    if (tv_title != null) {
                                                                                        // The argument order must match the
                                                                                        // PermissionsBinding constructor. The root must be a
                                                                                        // LinearLayout, or the cast throws
                                                                                        // ClassCastException instead of producing the
                                                                                        // message below.
                                                                                        return PermissionsBinding(
                                                                                            view as LinearLayout,
                                                                                            button,
                                                                                            button1,
                                                                                            button2,
                                                                                            button3,
                                                                                            button4,
                                                                                            button5,
                                                                                            button6,
                                                                                            layout,
                                                                                            toolbar
                                                                                        )
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first missing child. For example, if button2 is absent the message carries
        // the resource name of button2, and button3 onward is never looked up.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }

    /**
     * Holds the single instance, created when the class is first used.
     */
    companion object {
        /**
         * Exposes the instance as a static field, so Java callers read
         * PermissionsInflater.inflater without going through Companion.
         */
        @JvmField
        val inflater = PermissionsInflater()
    }

}
