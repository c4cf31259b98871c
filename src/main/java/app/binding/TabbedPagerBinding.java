/*
 * Binds a card layout made of an action row, a balance bar, two tab strips, a transaction panel,
 * an info row, two pagers and several texts. bind looks up thirty views by id in one array pass
 * and fails on the first missing one. It then wraps groups of them into nested bindings and passes
 * everything to a twenty-one-argument constructor. The array's order is the contract: every later
 * step reads views by index, so ids and indices must stay in step.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBindings;
import com.renretia.unified.R;

import com.google.android.material.tabs.TabLayout;
import com.renretia.unified.nets.customview.CustomTextView;

public final class TabbedPagerBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * This and the other nested bindings are built by bind from views it has already found, not by
     * separate lookups.
     */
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

    /** The purse card of the home card list (layout home_nfp_card, HomeCardAdapter / NfpViewHolder). */
    public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the card gets the parent's layout parameters, then
        // attached by hand if asked. The lookup work is left to bind.
        View root = inflater.inflate(R.layout.home_nfp_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The action row (top_up, autopass_refund, upsell, nfp_history, more) is the panel section, the
     * balance bar (balance_layout) the multi-root part, the info links (info_top_up_point,
     * info_flash_shield, info_card_details) the four-section part; the holder routes clicks by
     * these ids.
     */
    public static TabbedPagerBinding bind(View rootView) {
        // Indices into this array are used below. 0 to 5 build the action row, 6 to 8 the balance
        // bar, 14 the panel wrapper and 18 to 21 the info row, and the rest are cast directly.
        // Adding an id in the middle shifts every later index.
        int[] ids = {R.id.nfp_actions, R.id.top_up, R.id.autopass_refund, R.id.upsell, R.id.nfp_history, R.id.more,
                R.id.balance_layout, R.id.nfp_balance_icon, R.id.nfp_balance_text, R.id.nfp_tabs, R.id.nfp_secondary_tabs,
                R.id.add_button, R.id.nfp_txn_logo, R.id.nfp_txn_row, R.id.nfp_txn_panel, R.id.nfp_left_layout,
                R.id.nfp_center_layout, R.id.nfp_right_layout, R.id.nfp_info_row, R.id.info_top_up_point,
                R.id.info_flash_shield, R.id.info_card_details, R.id.nfp_main_pager, R.id.nfp_txn_frame, R.id.nfp_txn_title,
                R.id.nfp_txn_subtitle, R.id.nfp_txn_value, R.id.nfp_txn_caption, R.id.footer_text, R.id.nfp_secondary_pager};
        // views lines up one-to-one with ids, so views[i] is the view found for ids[i].
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            // The loop stops at the first null, so the message names only that id even if later
            // ones are missing too. With add_button absent, i is 11 and its resource name is
            // reported.
            if (views[i] == null) {
                String missingId = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            }
        }
        // The action row root at index 0 plus its five action views. The last argument is passed
        // as 0.
        PanelSectionBinding actions = new PanelSectionBinding((LinearLayout) views[0], views[1], views[2], views[3], views[4], views[5], 0);
        // The balance bar's root, icon and text. The text is cast to CustomTextView, so the view
        // at that id must be one.
        MultiRootBinding balanceBar = new MultiRootBinding((ConstraintLayout) views[6], views[7], (CustomTextView) views[8], 1);
        // The transaction panel is wrapped with no child lookup, as EmptyViewBinding variant 0.
        EmptyViewBinding txnPanel = new EmptyViewBinding(views[14], 0);
        // The info row root and its three link layouts, all cast to LinearLayout.
        FourSectionBinding infoRow = new FourSectionBinding((LinearLayout) views[18], (LinearLayout) views[19], (LinearLayout) views[20], (LinearLayout) views[21], 0);
        // The argument order follows the constructor: tab strips 9 and 10, images 11 and 12, the
        // row at 13, containers 15 to 17, main pager 22, frame 23, five texts 24 to 28 and the
        // second pager 29. Any cast that doesn't match the view's class throws ClassCastException.
        return new TabbedPagerBinding((LinearLayout) rootView, actions, balanceBar, (TabLayout) views[9], (TabLayout) views[10],
                (ImageView) views[11], (ImageView) views[12], (ConstraintLayout) views[13], txnPanel,
                (LinearLayout) views[15], (LinearLayout) views[16], (LinearLayout) views[17], infoRow,
                (ViewPager2) views[22], (FrameLayout) views[23], (CustomTextView) views[24], (CustomTextView) views[25],
                (CustomTextView) views[26], (CustomTextView) views[27], (CustomTextView) views[28], (ViewPager2) views[29]);
    }
}
