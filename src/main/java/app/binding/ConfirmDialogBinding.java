/*
 * Holds the views of confirm_dialog: a message text with confirm and cancel buttons under a
 * LinearLayout. The constructor stores them, and getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** Views of R.layout.confirm_dialog (ConfirmDialogBindingInflater): message, confirm_button, cancel_button. */
public final class ConfirmDialogBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CustomTextView message;
    public final CustomButton confirmButton;
    public final CustomButton cancelButton;

    /**
     * confirmButton and cancelButton share a type, so their argument order alone decides which
     * field gets which view.
     */
    public ConfirmDialogBinding(LinearLayout rootView, CustomTextView message, CustomButton confirmButton, CustomButton cancelButton) {
        this.rootView = rootView;
        this.message = message;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
    }

    /**
     * The root is returned typed only as View, so a caller that needs the LinearLayout has to read
     * rootView instead.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
