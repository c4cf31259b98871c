/*
 * Stores a ConstraintLayout root, a toolbar and one button exactly as given to the constructor,
 * with no lookup here; getRoot returns the root typed as ConstraintLayout.
 */
package app.binding;

import android.view.View;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * Binding of f_refund_completed.
 */
public final class RefundCompletedBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton btnOk;
    public final Toolbar toolbar;

    public RefundCompletedBinding(ConstraintLayout rootView, CustomButton btnOk, Toolbar toolbar) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
