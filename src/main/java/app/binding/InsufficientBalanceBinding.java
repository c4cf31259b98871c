/*
 * Holds the views of an insufficient-balance dialog in final fields set once: a scrollable root,
 * cancel and confirm buttons, and a close icon.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * Binding of dialog_not_enough_balance, the insufficient balance dialog (dialogs/InsufficientBalanceDialog).
 */
public final class InsufficientBalanceBinding implements ViewBinding {
    public final ScrollView rootView;
    public final CustomButton cancelButton;
    public final CustomButton confirmButton;
    public final ImageView closeIcon;

    /**
     * Both buttons are CustomButton, so the caller must pass cancel before confirm; swapping them
     * compiles but swaps their roles.
     */
    public InsufficientBalanceBinding(ScrollView rootView, CustomButton cancelButton, CustomButton confirmButton, ImageView closeIcon) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.closeIcon = closeIcon;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
