/*
 * Holds the bottom panel views of an NFC step: two buttons and a header text under a
 * ConstraintLayout root. The constructor only stores views that were already found.
 */
package databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of nfc_step3_bottomlayout.
 */
public final class NfcStep3BottomlayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CustomButton btnAfternoon;
    public final CustomButton btnNow;
    public final CustomTextView tvHeader;

    /**
     * Both buttons have the same type, so swapping btnAfternoon and btnNow gives no error.
     */
    public NfcStep3BottomlayoutBinding(ConstraintLayout rootView, CustomButton btnAfternoon, CustomButton btnNow, CustomTextView tvHeader) {
        this.rootView = rootView;
        this.btnAfternoon = btnAfternoon;
        this.btnNow = btnNow;
        this.tvHeader = tvHeader;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
