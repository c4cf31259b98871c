/*
 * Holds an unable-to-detect sheet's root with its close and tips buttons in final fields set once.
 */
package app.binding;

import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * Binding of nfc_unable_detect_bottomsheet.
 */
public final class NfcUnableDetectBottomsheetBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final CustomButton btnClose;
    public final CustomButton btnTips;

    /**
     * btnClose comes before btnTips; both are CustomButton, so a swapped call compiles but binds
     * each handler to the other button.
     */
    public NfcUnableDetectBottomsheetBinding(LinearLayoutCompat rootView, CustomButton btnClose, CustomButton btnTips) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnTips = btnTips;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
