/*
 * Holds a ConstraintLayout root and one custom button. The constructor stores both references
 * unchanged, and getRoot returns the root as the View the ViewBinding interface needs.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;

public final class SingleButtonBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton button;

    public SingleButtonBinding(ConstraintLayout constraintLayout, CustomButton customButton) {
        this.rootView = constraintLayout;
        this.button = customButton;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
