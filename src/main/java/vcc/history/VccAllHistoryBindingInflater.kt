/*
 * Binds the all-history screen by hand. It inflates the layout, attaches it to the container if
 * asked, finds each required view by ID, and packs the results into an ItemRowBinding nested
 * inside a ListScreenBinding. A missing view ends the call with a NullPointerException that names
 * the missing resource. Some views are looked up only to confirm they exist, and their results are
 * thrown away.
 */
package vcc.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListScreenBinding
import app.binding.ItemRowBinding
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomTextView

object VccAllHistoryBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> ListScreenBinding {

    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): ListScreenBinding {

        // attachToRoot is false, so inflate returns the layout's own root rather than the
        // container. Attaching is done by hand, and container must be non-null when attachToParent
        // is true, or the !! throws.
        val rootView = inflater.inflate(R.layout.fragment_vcc_all_history, container, false)
        if (attachToParent) {
            container!!.addView(rootView)
        }

        // The card is a nested layout, so its child views are searched within the card rather than
        // from rootView.
        val itemRootView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.wallet_card) ?: throw fail(rootView, R.id.wallet_card)
        val itemIcon = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(itemRootView, R.id.icon) as ImageView? ?: throw fail(itemRootView, R.id.icon)
        val itemLabel = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(itemRootView, R.id.labelText) as CustomTextView? ?: throw fail(itemRootView, R.id.labelText)
        val itemValue = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(itemRootView, R.id.currencyText) as CustomTextView? ?: throw fail(itemRootView, R.id.currencyText)
        // itemText1 and itemText2 are only checked for presence; the results are discarded.
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(itemRootView, R.id.itemText1) as CustomTextView? ?: throw fail(itemRootView, R.id.itemText1)
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(itemRootView, R.id.itemText2) as CustomTextView? ?: throw fail(itemRootView, R.id.itemText2)
        // The card root must be a ConstraintLayout, or the cast throws ClassCastException.
        val itemBinding = ItemRowBinding(
            itemRootView as ConstraintLayout,
            itemIcon,
            itemLabel,
            itemValue,
            5,
        );

        val linerrLayout1 = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.footer) as LinearLayout? ?: throw fail(rootView, R.id.footer)
        val linerrLayout2 = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.card_button) as LinearLayout? ?: throw fail(rootView, R.id.card_button)
        val listView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.recyclerView) as RecyclerView? ?: throw fail(rootView, R.id.recyclerView)
        val toolbar = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.toolbar) as Toolbar? ?: throw fail(rootView, R.id.toolbar)
        // titleText is only checked for presence; the result is discarded.
        androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(rootView, R.id.titleText) as CustomTextView? ?: throw fail(rootView, R.id.titleText)

        // The layout root must be a LinearLayout for this cast to succeed.
        return ListScreenBinding(
            rootView as LinearLayout,
            itemBinding,
            linerrLayout1,
            linerrLayout2,
            listView,
            toolbar,
        )
    }

    /**
     * Builds the exception but does not throw it; callers throw it from the elvis branch.
     * getResourceName throws Resources.NotFoundException for an unknown ID.
     */
    private fun fail(rootView: View, id: Int): NullPointerException {
        val name = rootView.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $name");
    }
}
