/*
 * Builds the marketing banner view binding. It inflates the layout, attaches it to the parent only
 * when asked, and then resolves the tab layout followed by the view pager. If either lookup fails,
 * the thrown exception names the resource of the first view that is missing.
 */
package marketing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.renretia.unified.R
import databinding.FragmentMarketingbannerBinding

/**
 * Inflates the marketing banner layout and binds its views, failing when a required view is missing.
 */
class MarketingBannerBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentMarketingbannerBinding {

    override fun invoke(
        t: LayoutInflater,
        r: ViewGroup?,
        u: Boolean
    ): FragmentMarketingbannerBinding {
        val root: View = t.inflate(R.layout.fragment_marketingbanner, r, false)
        if (u) { // attach to root
            // The !! throws when u is true but r is null, so a parent is required whenever
            // attaching is requested.
            r!!.addView(root)
        }
        // The root is cast before any lookup, so a layout whose root is not a FrameLayout fails
        // with ClassCastException before any missing view can be reported.
        val rootLayout = root as FrameLayout
        var missingId = R.id.marketing_tab_layout
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(root, R.id.marketing_tab_layout)
        if (tabLayout != null) {
            missingId = R.id.marketing_view_pager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(root, R.id.marketing_view_pager)
            if (viewPager != null) {
                // The same FrameLayout is passed as both of the first two binding constructor
                // arguments.
                return FragmentMarketingbannerBinding(rootLayout, rootLayout, viewPager, tabLayout)
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        val INFLATER = MarketingBannerBindingInflater()
    }
}
