/*
 * Holds typed references to a LinearLayout root and five child views so callers reach them without
 * repeated lookups. The static bind checks every required id before constructing and throws if any
 * is absent, so a built instance carries no null view. The constructor only stores what it is
 * given, and getRoot hands back the root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.R;

/** View binding of the wallet header of list_screen2 (WalletFragment: card, top-up, threshold and deposit of the wallet); nested in WalletScreenBinding. */
public final class WalletHeaderBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final View tapOverlayView;
    @NonNull public final TextView tvHeaderPayment;
    @NonNull public final TextView tvHeaderTopUp;
    @NonNull public final TextView tvHeaderThreshold;
    @NonNull public final TextView tvHeaderDeposit;

    public WalletHeaderBinding(@NonNull LinearLayout rootView, @NonNull View tapOverlayView, @NonNull TextView tvHeaderPayment, @NonNull TextView tvHeaderTopUp, @NonNull TextView tvHeaderThreshold, @NonNull TextView tvHeaderDeposit) {
        this.rootView = rootView;
        this.tapOverlayView = tapOverlayView;
        this.tvHeaderPayment = tvHeaderPayment;
        this.tvHeaderTopUp = tvHeaderTopUp;
        this.tvHeaderThreshold = tvHeaderThreshold;
        this.tvHeaderDeposit = tvHeaderDeposit;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WalletHeaderBinding bind(@NonNull View root) {
        // Ids are checked in this order, so the exception names the first one the layout lacks.
        int[] ids = {R.id.tap_overlay_view, R.id.tv_header_payment, R.id.tv_header_top_up, R.id.tv_header_threshold, R.id.tv_header_deposit};
        for (int id : ids) {
            if (root.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
            }
        }
        // Each view is looked up again rather than reused from the loop; root itself must be a
        // LinearLayout or the cast throws ClassCastException.
        return new WalletHeaderBinding((LinearLayout) root, root.findViewById(R.id.tap_overlay_view), root.findViewById(R.id.tv_header_payment), root.findViewById(R.id.tv_header_top_up), root.findViewById(R.id.tv_header_threshold), root.findViewById(R.id.tv_header_deposit));
    }
}
