/*
 * Binds a LinearLayout root and five child views by id, checking all of them in bind before the
 * constructor stores them, so every field of a built instance is non-null; getRoot returns that
 * same root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.R;

/** View binding of the wallet status panel of list_screen2 (WalletFragment: status icon and text, reapply, balance); nested in WalletScreenBinding. */
public final class WalletSidebarBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final View sidebarRoot;
    @NonNull public final ImageView ivSidebarImage;
    @NonNull public final TextView statusText;
    @NonNull public final View reapply;
    @NonNull public final TextView accountTxtBal;

    public WalletSidebarBinding(@NonNull LinearLayout rootView, @NonNull View sidebarRoot, @NonNull ImageView ivSidebarImage, @NonNull TextView statusText, @NonNull View reapply, @NonNull TextView accountTxtBal) {
        this.rootView = rootView;
        this.sidebarRoot = sidebarRoot;
        this.ivSidebarImage = ivSidebarImage;
        this.statusText = statusText;
        this.reapply = reapply;
        this.accountTxtBal = accountTxtBal;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WalletSidebarBinding bind(@NonNull View root) {
        // The first id is back_button, and its view is stored in sidebarRoot; this list, the
        // lookups below and the constructor's parameter order must stay in step.
        int[] ids = {R.id.back_button, R.id.iv_sidebar_image, R.id.status_text, R.id.reapply, R.id.account_txt_bal};
        for (int id : ids) {
            if (root.findViewById(id) == null) {
                // getResourceName turns the numeric id into its resource name so the message shows
                // which view the layout lacks.
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
            }
        }
        // The root must itself be a LinearLayout or the cast throws ClassCastException.
        return new WalletSidebarBinding((LinearLayout) root, root.findViewById(R.id.back_button), root.findViewById(R.id.iv_sidebar_image), root.findViewById(R.id.status_text), root.findViewById(R.id.reapply), root.findViewById(R.id.account_txt_bal));
    }
}
