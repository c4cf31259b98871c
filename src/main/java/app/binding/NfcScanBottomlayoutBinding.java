/*
 * Holds the views of a card scan sheet, a close button and a ready text, in final fields so
 * callers can update the text and wire the button.
 */
package app.binding;

import android.view.View;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/**
 * Binding of nfc_scan_bottomlayout, the sheet shown while waiting for the card.
 */
public final class NfcScanBottomlayoutBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final CustomButton btnClose;
    public final CustomTextView tvReady;

    public NfcScanBottomlayoutBinding(LinearLayoutCompat rootView, CustomButton btnClose, CustomTextView tvReady) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.tvReady = tvReady;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
