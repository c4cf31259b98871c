/*
 * Holds a poor-connection sheet's root and its cancel and confirm buttons in final fields set
 * once, so callers can wire both buttons directly.
 */
package app.binding;

import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * Binding of nfc_poor_connection_bottomlayout.
 */
public final class NfcPoorConnectionBottomlayoutBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final CustomButton cancelButton;
    public final CustomButton confirmButton;

    /**
     * Cancel comes before confirm; both are CustomButton, so swapping them compiles but swaps
     * their actions.
     */
    public NfcPoorConnectionBottomlayoutBinding(LinearLayoutCompat rootView, CustomButton cancelButton, CustomButton confirmButton) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
