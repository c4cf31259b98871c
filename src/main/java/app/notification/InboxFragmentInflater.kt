/*
 * Builds the view binding for the inbox layout, matching the function type that base fragments
 * take as an inflater, and exposes one shared INFLATER instance. It inflates the layout,
 * optionally attaches it to the parent, and then looks up fourteen required children one by one,
 * in a fixed order. Each step first records the id it is about to look up, so the first failed
 * lookup leaves that id behind for the error message. Only when every lookup succeeds does it
 * return a FragmentInboxBinding; the coordinator and the empty and expired message views are only
 * checked for presence and are not stored in it.
 */
package app.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.renretia.unified.R
import app.binding.FragmentInboxBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

internal class InboxFragmentInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentInboxBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentInboxBinding {
        // The root is always inflated unattached and added by hand afterwards. This means the
        // returned root is the layout itself; parent must be non-null when attachToParent is true,
        // or the !! throws.
        val root = inflater.inflate(R.layout.fragment_inbox, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        // id of the first required view that turns out to be missing
        var missingId = R.id.delete_button
        // Lookups run in order and stop at the first missing view, so a layout lacking several
        // required views reports only the earliest one in this chain.
        val btnDeleteSelected = ViewBindings.findChildViewById<CustomButton>(root, R.id.delete_button)
        if (btnDeleteSelected != null) {
            missingId = R.id.coordinator
            // The coordinator FrameLayout must exist but is not kept; removing it from the layout
            // still makes inflation throw.
            if (ViewBindings.findChildViewById<FrameLayout>(root, R.id.coordinator) != null) {
                missingId = R.id.delete_controls_tray
                val deleteControlsTray = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.delete_controls_tray)
                if (deleteControlsTray != null) {
                    // The id is looked up under the spelling emoty_state exactly as the resources
                    // define it, so renaming it there means changing it here too.
                    missingId = R.id.emoty_state
                    val emptyState = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.emoty_state)
                    if (emptyState != null) {
                        missingId = R.id.expired
                        val expired = ViewBindings.findChildViewById<LinearLayout>(root, R.id.expired)
                        if (expired != null) {
                            missingId = R.id.holder
                            val holder = ViewBindings.findChildViewById<LinearLayout>(root, R.id.holder)
                            if (holder != null) {
                                missingId = R.id.select_bar
                                val selectionBar = ViewBindings.findChildViewById<LinearLayout>(root, R.id.select_bar)
                                if (selectionBar != null) {
                                    // Example: if the layout has no list view, missingId stays
                                    // R.id.list, the check below fails, and the thrown message
                                    // names that id.
                                    missingId = R.id.list
                                    val list = ViewBindings.findChildViewById<RecyclerView>(root, R.id.list)
                                    if (list != null) {
                                        missingId = R.id.notificationToolbar
                                        val toolbar = ViewBindings.findChildViewById<Toolbar>(root, R.id.notificationToolbar)
                                        if (toolbar != null) {
                                            missingId = R.id.emptyTitle
                                            val emptyTitle = ViewBindings.findChildViewById<CustomTextView>(root, R.id.emptyTitle)
                                            if (emptyTitle != null) {
                                                missingId = R.id.emptyMessage
                                                // The empty and expired message views are required
                                                // for the layout to bind, but the binding does not
                                                // hold references to them.
                                                if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.emptyMessage) != null) {
                                                    missingId = R.id.expiredMessage
                                                    if (ViewBindings.findChildViewById<CustomTextView>(root, R.id.expiredMessage) != null) {
                                                        missingId = R.id.selectedCount
                                                        val selectedCount =
                                                            ViewBindings.findChildViewById<CustomTextView>(root, R.id.selectedCount)
                                                        if (selectedCount != null) {
                                                            missingId = R.id.select_all_button
                                                            // This variable holds the select_all_button view and
                                                            // is passed in the binding slot after selectedCount.
                                                            val transactions =
                                                                ViewBindings.findChildViewById<CustomTextView>(root, R.id.select_all_button)
                                                            if (transactions != null) {
                                                                missingId = R.id.updateApp
                                                                val updateApp =
                                                                    ViewBindings.findChildViewById<CustomTextView>(root, R.id.updateApp)
                                                                if (updateApp != null) {
                                                                    // Arguments follow the binding constructor's
                                                                    // parameter order; the skipped views (coordinator
                                                                    // and the empty and expired messages) have no slot
                                                                    // here.
                                                                    return FragmentInboxBinding(
                                                                        root as ConstraintLayout, btnDeleteSelected,
                                                                        deleteControlsTray, emptyState, expired, holder,
                                                                        selectionBar, list, toolbar, emptyTitle,
                                                                        selectedCount, transactions, updateApp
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
        // Reached when any lookup returned null; getResourceName turns the remembered id into its
        // resource name for the error text.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        val INFLATER = InboxFragmentInflater()
    }
}
