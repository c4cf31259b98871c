/*
 * Builds the LearnMoreBinding for the learn-more screen, and LearnMoreFragment passes this object
 * to its base class. The root is inflated unattached and added to parent only when asked. The
 * button, tab strip, title and pager are then looked up, and each must exist with its exact type.
 * LearnMoreFragment later links the tab layout and pager with a TabLayoutMediator, so both views
 * are required.
 */
package learnmore

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.LearnMoreBinding
import com.google.android.material.tabs.TabLayout
import com.renretia.unified.R
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object LearnMoreBindingFactory : (LayoutInflater, ViewGroup?, Boolean) -> LearnMoreBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LearnMoreBinding {
        // Inflating with attach false and then adding the view by hand keeps the returned root
        // equal to the layout's own root, rather than the parent.
        val root = inflater.inflate(R.layout.fragment_learnmore, parent, false)
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or the !! throws.
            parent!!.addView(root)
        }
        // A missing id throws NullPointerException naming the resource, and a view of the wrong
        // type throws ClassCastException.
        val button: CustomButton = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.button) as CustomButton? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.button)}")
        val tabLayout: TabLayout = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.tab_layout) as TabLayout? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.tab_layout)}")
        val title: CustomTextView = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.title) as CustomTextView? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.title)}")
        val pager: ViewPager2 = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.pager) as ViewPager2? ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.pager)}")
        // The layout's root must be a RelativeLayout or this cast throws.
        return LearnMoreBinding(root as RelativeLayout, button, tabLayout, title, pager)
    }
}
