/*
 * Holds the views of an error dialog in final fields set once: a close image button, error code
 * and description texts, and a text view used as the confirm control.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** Views of R.layout.nfp_error_dialog (NfpErrorDialogBindingInflater): close_button, error_code_text, description_text and the confirm_text button. */
public final class NfpErrorDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageButton closeButton;
    public final CustomTextView errorCodeText;
    public final CustomTextView descriptionText;
    /**
     * A CustomTextView, not a button; any view can take a click listener.
     */
    public final CustomTextView confirmButton;

    public NfpErrorDialogBinding(FrameLayout rootView, ImageButton closeButton, CustomTextView errorCodeText, CustomTextView descriptionText, CustomTextView confirmButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.errorCodeText = errorCodeText;
        this.descriptionText = descriptionText;
        this.confirmButton = confirmButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
