/*
 * Inflates fragment_prepaid_card_history and keeps its toolbar, transaction RecyclerView and four
 * text views, the text views grouped into two small holder classes. inflate builds the whole
 * object in one pass: inflate the root, optionally add it to the parent, then look each child up
 * by id and wrap it. The holders are plain classes, not bindings, so they have no root of their
 * own and getRoot returns the outer LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.R;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * View binding of layout fragment_prepaid_card_history: the history of a prepaid card read by NFC
 * (nets.prepaid.PrepaidCardFragment): status and balance (cardInfo), expiry and auto top-up flag
 * (cardDetails), and the transactions.
 */
public final class PrepaidCardBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final Toolbar toolbar;
    @NonNull public final CardInfo cardInfo;
    @NonNull public final CardDetails cardDetails;
    @NonNull public final RecyclerView rvTransactions;

    /**
     * Pairs the status and balance text views so they travel together as cardInfo.
     */
    public static final class CardInfo {
        @NonNull public final CustomTextView tvStatus;
        @NonNull public final CustomTextView tvBalance;

        public CardInfo(@NonNull CustomTextView tvStatus, @NonNull CustomTextView tvBalance) {
            this.tvStatus = tvStatus;
            this.tvBalance = tvBalance;
        }
    }

    public static final class CardDetails {
        @NonNull public final CustomTextView tvExpiry;
        @NonNull public final CustomTextView tvElmeLin;

        public CardDetails(@NonNull CustomTextView tvExpiry, @NonNull CustomTextView tvElmeLin) {
            this.tvExpiry = tvExpiry;
            this.tvElmeLin = tvElmeLin;
        }
    }

    public PrepaidCardBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull CardInfo cardInfo,
            @NonNull CardDetails cardDetails, @NonNull RecyclerView rvTransactions) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.cardInfo = cardInfo;
        this.cardDetails = cardDetails;
        this.rvTransactions = rvTransactions;
    }

    @NonNull
    public static PrepaidCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToParent false lets the parent supply layout params for
        // the root; the root is then added by hand only when asked, so parent must not be null in
        // that case.
        View root = inflater.inflate(R.layout.fragment_prepaid_card_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById is generic, so each result takes the parameter type it is passed to; a view
        // of another type would throw ClassCastException here, as would a root that is not a
        // LinearLayout.
        return new PrepaidCardBinding(
                (LinearLayout) root,
                root.findViewById(R.id.toolbar),
                new CardInfo(root.findViewById(R.id.tvStatus), root.findViewById(R.id.tvBalance)),
                new CardDetails(root.findViewById(R.id.tvExpiry), root.findViewById(R.id.tvElmeLin)),
                root.findViewById(R.id.rvTransactions));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
