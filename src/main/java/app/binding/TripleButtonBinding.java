/*
 * Holds a ConstraintLayout root and three custom buttons, stored in constructor order as primary,
 * secondary and tertiary. Nothing is looked up here, so the caller must supply views already found
 * in the layout; getRoot returns the root.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;

public final class TripleButtonBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton primaryButton;
    public final CustomButton secondaryButton;
    public final CustomButton tertiaryButton;

    public TripleButtonBinding(ConstraintLayout constraintLayout, CustomButton customButton, CustomButton customButton2, CustomButton customButton3) {
        this.rootView = constraintLayout;
        this.primaryButton = customButton;
        this.secondaryButton = customButton2;
        this.tertiaryButton = customButton3;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
