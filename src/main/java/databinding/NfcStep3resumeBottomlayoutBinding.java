/*
 * Holds the two buttons and the root of the NFC step-three resume panel. Unlike the step-three
 * panel, it has no header text.
 */
package databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;

/**
 * Binding of nfc_step3_resume.
 */
public final class NfcStep3resumeBottomlayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton btnAfternoon;
    public final CustomButton btnNow;

    /**
     * Both buttons have the same type, so their order has to match the layout.
     */
    public NfcStep3resumeBottomlayoutBinding(ConstraintLayout rootView, CustomButton btnAfternoon, CustomButton btnNow) {
        this.rootView = rootView;
        this.btnAfternoon = btnAfternoon;
        this.btnNow = btnNow;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
