/*
 * Keeps the close button and image of the first NFC tips page inside a ScrollView root. getRoot
 * returns the ScrollView.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of nfc_tips1_dialog: first page of the NFC tips.
 */
public final class NfcTips1DialogBinding implements ViewBinding {
    public final ScrollView rootView;
    public final ImageButton btnClose;
    public final ImageView image;

    /**
     * Stores the three views without checks.
     */
    public NfcTips1DialogBinding(ScrollView rootView, ImageButton btnClose, ImageView image) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.image = image;
    }

    @Override
    public ScrollView getRoot() {
        return this.rootView;
    }
}
