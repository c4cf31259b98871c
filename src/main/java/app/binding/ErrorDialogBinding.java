/*
 * Holds seven views of one FrameLayout-rooted layout, set once by the constructor: two buttons, a
 * close ImageButton, an image and two text views, plus the root. getRoot returns the root typed as
 * View, so callers that need FrameLayout methods use the rootView field instead.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.renretia.unified.nets.customview.CustomButton;
import com.renretia.unified.nets.customview.CustomTextView;

/** Views of R.layout.error_dialog (ErrorDialogBindingInflater): button, button_two, close_button, image, description, title. */
public final class ErrorDialogBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final CustomButton button;
    public final CustomButton buttonTwo;
    public final ImageButton closeButton;
    public final ImageView image;
    public final CustomTextView description;
    public final CustomTextView title;

    /**
     * Both CustomButton parameters come first. Passing them in swapped order still compiles but
     * exchanges button and buttonTwo.
     */
    public ErrorDialogBinding(FrameLayout rootView, CustomButton button, CustomButton buttonTwo, ImageButton closeButton, ImageView image, CustomTextView description, CustomTextView title) {
        this.rootView = rootView;
        this.button = button;
        this.buttonTwo = buttonTwo;
        this.closeButton = closeButton;
        this.image = image;
        this.description = description;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
