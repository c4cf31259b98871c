/*
 * Inflates the announcement layout and wraps its root, tab layout and view pager in an
 * AnnouncementBinding, which the base fragment uses as its binding factory. The root is always
 * inflated detached and is added to the parent only when asked, and any missing child fails fast.
 */
package app.announcement

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.binding.AnnouncementBinding
import com.google.android.material.tabs.TabLayout
import com.renretia.unified.R


internal class AnnouncementBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, AnnouncementBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): AnnouncementBinding {
        // The view is inflated detached and added by addView below only if attachToParent is true;
        // a true flag with a null parent throws at the !!.
        val root = inflater.inflate(R.layout.fragment_announcement, parent, false)
        if (attachToParent) {
            parent!!.addView(root)
        }
        val tabLayoutId = R.id.tabLayout
        val tabLayout = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, tabLayoutId) as TabLayout?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(tabLayoutId)}")
        // The layout root must be a FrameLayout, and the same object fills both root slots of the
        // binding.
        val rootNested = root as FrameLayout
        val pagerId = R.id.viewPager
        val viewPager = androidx.viewbinding.ViewBindings.findChildViewById<android.view.View>(root, pagerId) as ViewPager2?
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(pagerId)}")
        return AnnouncementBinding(rootNested, rootNested, viewPager, tabLayout)
    }

    companion object {
        val BINDING_INFLATER = AnnouncementBindingInflater()
    }
}
