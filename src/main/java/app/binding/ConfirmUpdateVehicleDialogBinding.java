/*
 * Keeps typed references to one inflated layout's views. The caller finds the root
 * ConstraintLayout, a CustomButton, an ImageView and two CustomTextViews, passes them to the
 * constructor, and then reads them through public final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of confirm_update_vehicle_dialog.
 */
public final class ConfirmUpdateVehicleDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton confirmButton;
    public final ImageView closeButton;
    public final CustomTextView messageText;
    public final CustomTextView titleText;

    /**
     * Stores each argument as given, without null checks, so the caller must have found every view
     * before constructing.
     */
    public ConfirmUpdateVehicleDialogBinding(ConstraintLayout rootView, CustomButton confirmButton, ImageView closeButton, CustomTextView messageText, CustomTextView titleText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.closeButton = closeButton;
        this.messageText = messageText;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
