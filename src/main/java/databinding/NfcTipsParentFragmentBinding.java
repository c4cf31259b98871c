/*
 * Holds the tabs and pager that hold the NFC tip pages. It uses the older androidx ViewPager, so
 * its pages come from a PagerAdapter rather than the RecyclerView-style adapter that ViewPager2
 * takes.
 */
package databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of nfc_tips_parent_dialog: the tabs and pager that hold the tip pages.
 */
public final class NfcTipsParentFragmentBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * Stores the root, the tabs and the pager without linking them. A caller must connect
     * tabLayout to viewPager.
     */
    public NfcTipsParentFragmentBinding(ConstraintLayout rootView, TabLayout tabLayout, ViewPager viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
