/*
 * Stores a FrameLayout root, one button, a title, a message and an icon as given to the
 * constructor; nothing is inflated or looked up here.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** Views of R.layout.singlebutton_dialog (SingleButtonDialogBindingInflater): ok_button, description, icon, title. */
public final class SingleButtonDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final CustomButton confirmButton;
    public final CustomTextView message;
    public final ImageView icon;
    public final CustomTextView title;

    public SingleButtonDialogBinding(FrameLayout rootView, CustomButton confirmButton, CustomTextView message, ImageView icon, CustomTextView title) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.message = message;
        this.icon = icon;
        this.title = title;
    }

    /**
     * Declared to return View, not FrameLayout, so callers that need layout methods must cast the
     * root or read the public rootView field instead.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
