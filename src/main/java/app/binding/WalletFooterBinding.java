/*
 * Checks that a LinearLayout root contains eight required child views and wraps them: six plain
 * View containers, one ImageView and one TextView. bind validates every id first and only then
 * builds the object, so it never returns a binding with a view left out.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.R;

/** View binding of the wallet actions of list_screen2 (WalletFragment: top up, auto top-up card, vehicles, history, message); nested in WalletScreenBinding. */
public final class WalletFooterBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final View frFpx;
    @NonNull public final View frOperatorBilling;
    @NonNull public final View frCard;
    @NonNull public final View frVa;
    @NonNull public final View frPayAtDealer;
    @NonNull public final View messageContainer;
    @NonNull public final ImageView ivCard;
    @NonNull public final TextView tvCard;

    public WalletFooterBinding(@NonNull LinearLayout rootView, @NonNull View frFpx, @NonNull View frOperatorBilling, @NonNull View frCard, @NonNull View frVa, @NonNull View frPayAtDealer, @NonNull View messageContainer, @NonNull ImageView ivCard, @NonNull TextView tvCard) {
        this.rootView = rootView;
        this.frFpx = frFpx;
        this.frOperatorBilling = frOperatorBilling;
        this.frCard = frCard;
        this.frVa = frVa;
        this.frPayAtDealer = frPayAtDealer;
        this.messageContainer = messageContainer;
        this.ivCard = ivCard;
        this.tvCard = tvCard;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WalletFooterBinding bind(@NonNull View root) {
        // The order here decides which id is reported when several are absent; it matches the
        // constructor's argument order.
        int[] ids = {R.id.fr_fpx, R.id.fr_operator_billing, R.id.fr_card, R.id.fr_va, R.id.fr_pay_at_dealer, R.id.message_container, R.id.iv_card, R.id.tv_card};
        for (int id : ids) {
            // The first absent id throws, for example if fr_va and iv_card are both missing the
            // message names fr_va, in package:id/fr_va form.
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
            }
        }
        // Each view is found again for the constructor; the six containers are kept as plain View,
        // so only View methods apply without a cast.
        return new WalletFooterBinding((LinearLayout) root, root.findViewById(R.id.fr_fpx), root.findViewById(R.id.fr_operator_billing), root.findViewById(R.id.fr_card), root.findViewById(R.id.fr_va), root.findViewById(R.id.fr_pay_at_dealer), root.findViewById(R.id.message_container), root.findViewById(R.id.iv_card), root.findViewById(R.id.tv_card));
    }
}
