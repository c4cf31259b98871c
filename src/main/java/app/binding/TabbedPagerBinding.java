package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * LinearLayout root with nested bindings for a panel, a multi-root section, an empty view and a
 * four-part section, plus two tab layouts, two pagers and five text views. All 21 references come
 * positionally through the constructor.
 */
public final class TabbedPagerBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final PanelSectionBinding panelSection;
    public final MultiRootBinding multiRoot;
    public final TabLayout tabs;
    public final TabLayout secondaryTabs;
    public final ImageView imageView;
    public final ImageView secondaryImage;
    public final ConstraintLayout constraintLayout;
    public final EmptyViewBinding emptyView;
    public final LinearLayout containerStart;
    public final LinearLayout containerMiddle;
    public final LinearLayout containerEnd;
    public final FourSectionBinding fourSection;
    public final ViewPager2 viewPager;
    public final FrameLayout frameLayout;
    public final CustomTextView primaryText;
    public final CustomTextView secondaryText;
    public final CustomTextView tertiaryText;
    public final CustomTextView quaternaryText;
    public final CustomTextView quinaryText;
    public final ViewPager2 secondaryPager;

    /**
     * Argument order matches the field order. Same-typed neighbours can be swapped without a
     * compile error: two TabLayouts, two ImageViews, three LinearLayouts, five text views and two
     * pagers. viewPager22 goes to secondaryPager, not viewPager.
     */
    public TabbedPagerBinding(LinearLayout linearLayout, PanelSectionBinding panelSectionBinding, MultiRootBinding multiRootBinding, TabLayout tabLayout, TabLayout tabLayout2, ImageView imageView, ImageView imageView2, ConstraintLayout constraintLayout, EmptyViewBinding emptyViewBinding, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, FourSectionBinding fourSectionBinding, ViewPager2 viewPager2, FrameLayout frameLayout, CustomTextView customTextView, CustomTextView customTextView2, CustomTextView customTextView3, CustomTextView customTextView4, CustomTextView customTextView5, ViewPager2 viewPager22) {
        this.rootView = linearLayout;
        this.panelSection = panelSectionBinding;
        this.multiRoot = multiRootBinding;
        this.tabs = tabLayout;
        this.secondaryTabs = tabLayout2;
        this.imageView = imageView;
        this.secondaryImage = imageView2;
        this.constraintLayout = constraintLayout;
        this.emptyView = emptyViewBinding;
        this.containerStart = linearLayout2;
        this.containerMiddle = linearLayout3;
        this.containerEnd = linearLayout4;
        this.fourSection = fourSectionBinding;
        this.viewPager = viewPager2;
        this.frameLayout = frameLayout;
        this.primaryText = customTextView;
        this.secondaryText = customTextView2;
        this.tertiaryText = customTextView3;
        this.quaternaryText = customTextView4;
        this.quinaryText = customTextView5;
        this.secondaryPager = viewPager22;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
