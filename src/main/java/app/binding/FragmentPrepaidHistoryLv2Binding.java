/*
 * Finds and keeps the views of the prepaid card page itself, unlike the bindings here that are
 * handed ready views. inflate builds the layout, adds it to the parent by hand when asked, and
 * passes the root to the private constructor, which looks up every view through required. The card
 * views and the action row are grouped into two nested holders that search the same root tree. A
 * missing view stops construction with an exception naming its resource, so no half-filled binding
 * is returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.R;

/**
 * View binding for layout fragment_prepaid_history_lv2: the prepaid card page (app.card.detail.CardDetailFragment) -
 * the card with its labels, the action row (expedite, options, add money, upgrade) and the paged
 * transactions.
 */
public final class FragmentPrepaidHistoryLv2Binding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final View backButton;
    @NonNull public final CardLayout cardLayout;
    @NonNull public final ActionLayout actionLayout;
    @NonNull public final RecyclerView recyclerView;

    /** The card: its background view, number, balance, name, expiry, status, note and badges. */
    public static final class CardLayout {
        @NonNull public final View cardView;
        @NonNull public final TextView cardEndingText;
        @NonNull public final TextView balanceText;
        @NonNull public final TextView cardNameText;
        @NonNull public final TextView expNumberText;
        @NonNull public final TextView expiryDateText;
        @NonNull public final TextView statusLabel;
        @NonNull public final View emailNoteText;
        @NonNull public final View badgeImage;
        @NonNull public final View statusIcon;

        /**
         * Each id is resolved against the whole page root it is given, not against the card view;
         * the first missing id throws and the rest are not searched.
         */
        CardLayout(@NonNull View root) {
            this.cardView = required(root, R.id.viewCardLayout);
            this.cardEndingText = required(root, R.id.card_ending_text);
            this.balanceText = required(root, R.id.balance_text);
            this.cardNameText = required(root, R.id.card_name_text);
            this.expNumberText = required(root, R.id.exp_number_text);
            this.expiryDateText = required(root, R.id.expiry_date_text);
            this.statusLabel = required(root, R.id.status_label);
            this.emailNoteText = required(root, R.id.email_note_text);
            this.badgeImage = required(root, R.id.badge_image);
            this.statusIcon = required(root, R.id.status_icon);
        }
    }

    /** The action row under the card. */
    public static final class ActionLayout {
        @NonNull public final View xpediteButton;
        @NonNull public final View optionsButton;
        @NonNull public final View addMoneyButton;
        @NonNull public final View upgradeCardButton;

        /**
         * Like CardLayout, this looks up its four buttons in the page root, and none of them is
         * optional.
         */
        ActionLayout(@NonNull View root) {
            this.xpediteButton = required(root, R.id.xpediteBtn);
            this.optionsButton = required(root, R.id.optionsBtn);
            this.addMoneyButton = required(root, R.id.addMoneyBtn);
            this.upgradeCardButton = required(root, R.id.upgradeCardBtn);
        }
    }

    /**
     * Lookups run in this order: toolbar, back button, card views, action row, list. The first
     * absent view aborts construction, so the message names that view only.
     */
    private FragmentPrepaidHistoryLv2Binding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = required(rootView, R.id.toolbar);
        this.backButton = required(rootView, R.id.backBtn);
        this.cardLayout = new CardLayout(rootView);
        this.actionLayout = new ActionLayout(rootView);
        this.recyclerView = required(rootView, R.id.recycler_view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPrepaidHistoryLv2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so the returned view is the layout's own root, which
        // the LinearLayout cast below needs; with true, inflate would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_prepaid_history_lv2, parent, false);
        if (attachToParent) {
            // Attaching by hand afterwards gives the same tree while root still points at the
            // inflated layout.
            parent.addView(root);
        }
        return new FragmentPrepaidHistoryLv2Binding((LinearLayout) root);
    }

    @NonNull
    private static <T extends View> T required(@NonNull View root, int id) {
        // The type parameter lets each caller assign the result to its field's type without a
        // cast; a view of the wrong type fails at that assignment with a ClassCastException.
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its package:type/name form, so the message
            // names the missing view.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return view;
    }
}
