/*
 * Inflates and binds the home screen's prepaid card slot. It groups the views into the main
 * binding plus three small holders: CardList for the list, NoCard for the no-card panel and Banner
 * for the image. inflate builds the tree detached, adds it to the parent on request, then calls
 * bind, which looks up every view by id from the same root. bind builds the NoCard holder first
 * and passes it into the main constructor, along with newly made CardList and Banner holders. No
 * lookup is checked, so the layout must contain every listed id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout home_prepaid_card: the prepaid card slot of the home screen
 * (app.npc.PrepaidViewHolder). The card list panel (subtitleText: list, pager, tabs) and the no-card
 * panel (detailsLayout, headerBinding) take turns.
 */
public final class HomePrepaidBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final CustomTextView titleText;
    /** The notice icon (iv_npc_notice). */
    @NonNull public final ImageView imageView;
    /** The card list panel. */
    @NonNull public final LinearLayout subtitleText;
    /**
     * Wraps only the RecyclerView, so callers reach the list as actionView.container.
     */
    @NonNull public final CardList actionView;
    /** The pager of the card list panel. */
    @NonNull public final ViewPager2 bodyText;
    @NonNull public final TabLayout secondaryButton;
    /** The no-card panel. */
    @NonNull public final LinearLayout detailsLayout;
    /**
     * Holds the NoCard views built in bind. detailsLayout comes from home_prepaid_details, while
     * headerBinding.root comes from home_prepaid_nocard.
     */
    @NonNull public final NoCard headerBinding;
    @NonNull public final CustomButton primaryButton;
    /**
     * A Banner holder whose content image is looked up from btn_link_card_top_up.
     */
    @NonNull public final Banner scrollView;

    /** The card list of the card list panel. */
    public static final class CardList {
        @NonNull public final RecyclerView container;

        public CardList(@NonNull RecyclerView container) {
            this.container = container;
        }
    }

    /** The no-card panel: tutorial pager, info icon, link and check-history buttons. */
    public static final class NoCard {
        @NonNull public final LinearLayout root;
        @NonNull public final CustomTextView titleText;
        @NonNull public final ImageView icon;
        @NonNull public final ViewPager2 pager;
        @NonNull public final TabLayout tabLayout;
        @NonNull public final LinearLayout footer;
        @NonNull public final CustomButton button;
        @NonNull public final LinearLayout container;
        @NonNull public final CustomButton subtitle;

        /**
         * Assigns the nine views in order. button and subtitle are both CustomButton, and bind
         * passes btn_link_card as button and btn_check_history as subtitle, so swapping them
         * compiles but reverses the two buttons.
         */
        public NoCard(@NonNull LinearLayout root, @NonNull CustomTextView titleText, @NonNull ImageView icon,
                @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout, @NonNull LinearLayout footer,
                @NonNull CustomButton button, @NonNull LinearLayout container, @NonNull CustomButton subtitle) {
            this.root = root;
            this.titleText = titleText;
            this.icon = icon;
            this.pager = pager;
            this.tabLayout = tabLayout;
            this.footer = footer;
            this.button = button;
            this.container = container;
            this.subtitle = subtitle;
        }
    }

    /** The banner image under the slot. */
    public static final class Banner {
        @NonNull public final ImageView content;

        public Banner(@NonNull ImageView content) {
            this.content = content;
        }
    }

    /**
     * Takes holders that are already built; bind is the usual way to get one, with every view
     * found under the same root.
     */
    public HomePrepaidBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView titleText,
            @NonNull ImageView imageView, @NonNull LinearLayout subtitleText, @NonNull CardList actionView,
            @NonNull ViewPager2 bodyText, @NonNull TabLayout secondaryButton, @NonNull LinearLayout detailsLayout,
            @NonNull NoCard headerBinding, @NonNull CustomButton primaryButton, @NonNull Banner scrollView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.imageView = imageView;
        this.subtitleText = subtitleText;
        this.actionView = actionView;
        this.bodyText = bodyText;
        this.secondaryButton = secondaryButton;
        this.detailsLayout = detailsLayout;
        this.headerBinding = headerBinding;
        this.primaryButton = primaryButton;
        this.scrollView = scrollView;
    }

    @NonNull
    public static HomePrepaidBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attach false, inflate returns the layout root itself, which bind casts to
        // LinearLayout. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.home_prepaid_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomePrepaidBinding bind(@NonNull View root) {
        // NoCard is built before the main binding because the main constructor takes it as one
        // finished argument. Its nine views are looked up from the same root as the rest.
        NoCard noCard = new NoCard(
                root.findViewById(R.id.home_prepaid_nocard),
                root.findViewById(R.id.home_prepaid_nocard_title),
                root.findViewById(R.id.iv_npc_info),
                root.findViewById(R.id.home_prepaid_nocard_pager),
                root.findViewById(R.id.home_prepaid_nocard_tabs),
                root.findViewById(R.id.home_prepaid_nocard_footer),
                root.findViewById(R.id.btn_link_card),
                root.findViewById(R.id.home_prepaid_nocard_container),
                root.findViewById(R.id.btn_check_history));
        // The cast requires the inflated root to be a LinearLayout, or a ClassCastException is
        // thrown. Each findViewById result is cast to the parameter's type at this call, so a view
        // of another class fails here the same way.
        return new HomePrepaidBinding(
                (LinearLayout) root,
                root.findViewById(R.id.home_prepaid_title),
                root.findViewById(R.id.iv_npc_notice),
                root.findViewById(R.id.home_prepaid_subtitle),
                new CardList(root.findViewById(R.id.home_prepaid_list)),
                root.findViewById(R.id.home_prepaid_pager),
                root.findViewById(R.id.home_prepaid_tabs),
                root.findViewById(R.id.home_prepaid_details),
                noCard,
                root.findViewById(R.id.home_prepaid_primary),
                new Banner(root.findViewById(R.id.btn_link_card_top_up)));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the outer LinearLayout under which both panels were found.
        return rootView;
    }
}
