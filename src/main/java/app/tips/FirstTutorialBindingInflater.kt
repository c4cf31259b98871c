/*
 * Builds the view binding for the first tutorial screen from its layout and fails fast when a
 * required child is absent. It inflates the layout and optionally attaches it. It then looks up
 * the next button, tab layout, title and pager in that order, and returns a binding only when all
 * four are found.
 */
package app.tips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renretia.unified.R
import com.renretia.unified.databinding.FragmentFirstTutorialBinding
import com.renretia.unified.nets.customview.CustomButton
import com.renretia.unified.nets.customview.CustomTextView

object FirstTutorialBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentFirstTutorialBinding {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): FragmentFirstTutorialBinding {
        val root = p1.inflate(R.layout.fragment_first_tutorial, p2, false)
        // Inflating with attachToRoot false and adding the view by hand lets the parent supply
        // layout params either way. p2 must be non-null whenever p3 is true.
        if (p3) p2!!.addView(root)

        // Id of the first required view that is missing, reported below
        var missingId = R.id.bt_next
        val nextButton = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.bt_next) as CustomButton?
        if (nextButton != null) {
            val rootLayout = root as ConstraintLayout
            // Each lookup first records its own id, so the first null result leaves missingId
            // naming the view that was not found.
            missingId = R.id.tabLayout
            val tabLayout = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.tabLayout) as TabLayout?
            if (tabLayout != null) {
                missingId = R.id.title
                val title = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.title) as CustomTextView?
                if (title != null) {
                    missingId = R.id.pager
                    val pager = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, R.id.pager) as ViewPager2?
                    if (pager != null) {
                        return FragmentFirstTutorialBinding(rootLayout, nextButton, tabLayout, title, pager)
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
