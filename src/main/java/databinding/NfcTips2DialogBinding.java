/*
 * Keeps only the close button and the ScrollView root of the second NFC tips page.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of nfc_tips2_dialog: second page of the NFC tips.
 */
public final class NfcTips2DialogBinding implements ViewBinding {
    public final ScrollView rootView;
    public final ImageButton btnClose;

    /**
     * Stores the two views as given.
     */
    public NfcTips2DialogBinding(ScrollView rootView, ImageButton btnClose) {
        this.rootView = rootView;
        this.btnClose = btnClose;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
}
