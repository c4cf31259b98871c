/*
 * Wraps a scroll view root and an image button inside it. The constructor stores both, and getRoot
 * returns the scroll view as the layout root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class ScrollButtonBinding implements ViewBinding {
    public final ScrollView rootView;
    public final ImageButton imageButton;

    public ScrollButtonBinding(ScrollView scrollView, ImageButton imageButton) {
        this.rootView = scrollView;
        this.imageButton = imageButton;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
