/*
 * Holds a FrameLayout root with one button and two text views, set once through the constructor.
 * getRoot returns the root typed as View.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** Views of R.layout.fragment_expire_dialog (ExpireDialogBindingInflater): confirm_button, description and the title view as message. */
public final class ExpireDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final CustomButton confirmButton;
    public final CustomTextView description;
    public final CustomTextView message;

    /**
     * description and message share a type, so their order in the call decides which text view
     * each field points to.
     */
    public ExpireDialogBinding(FrameLayout rootView, CustomButton confirmButton, CustomTextView description, CustomTextView message) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.description = description;
        this.message = message;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
