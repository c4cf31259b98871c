/*
 * Inflates the home layout and checks that each required child view exists, throwing
 * NullPointerException with the resource name of the first missing view. The returned
 * FragmentHomeBinding keeps only the root, two image views and the recycler view. The other
 * lookups only validate the layout. The order of the checks decides which missing view is reported
 * when several are absent.
 */
package app.home3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.FragmentHomeBinding

object HomeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentHomeBinding {
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean): FragmentHomeBinding {
        // Inflates with attachToParent set to false and adds the root afterwards, so container
        // must be non-null whenever attachToParent is true.
        val root = inflater.inflate(2131493006, container, false)
        if (attachToParent) container!!.addView(root)

        // Each also stores the id before its lookup, so a failed check's message names that
        // lookup's view rather than an earlier one.
        var id = 0
        // This view is only checked for presence and is not kept in the binding.
        if (ViewBindings.findChildViewById<View>(root, 2131296585.also { id = it }) == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        // Kept and passed to the binding as its first image view.
        var shopIcon = ViewBindings.findChildViewById(root, 2131296754.also { id = it }) as ImageView?
        if (shopIcon == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131296790.also { id = it }) as ImageView? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        // Kept and passed to the binding as its second image view.
        var addIcon = ViewBindings.findChildViewById(root, 2131296798.also { id = it }) as ImageView?
        if (addIcon == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131296811.also { id = it }) as ImageView? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        // The layouts from here down to the scroll view are checked only and not stored; a missing
        // one still aborts inflation.
        if (ViewBindings.findChildViewById(root, 2131296910.also { id = it }) as LinearLayout? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131296911.also { id = it }) as FrameLayout? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131296915.also { id = it }) as FrameLayout? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131296916.also { id = it }) as FrameLayout? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131296917.also { id = it }) as FrameLayout? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131296986.also { id = it }) as FrameLayout? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        // The recycler view is the last view stored in the binding.
        var recyclerView = ViewBindings.findChildViewById(root, 2131297141.also { id = it }) as RecyclerView?
        if (recyclerView == null) throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        if (ViewBindings.findChildViewById(root, 2131297200.also { id = it }) as NestedScrollView? == null)
            throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(id)}")

        // The cast assumes the layout's root is a FrameLayout; any other root type throws
        // ClassCastException.
        return FragmentHomeBinding(root as FrameLayout, shopIcon, addIcon, recyclerView)
    }
}
