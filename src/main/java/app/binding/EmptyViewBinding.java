/*
 * Wraps a single view and looks up no children. inflate creates the layout and stores its root
 * with variant 0, and TabbedPagerBinding builds one directly around a view it has already found,
 * also with variant 0.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public final class EmptyViewBinding implements ViewBinding {
    // Which of the layouts sharing this binding class was bound.
    public final int variant;
    public final View rootView;

    public static EmptyViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(2131492984, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // Only the root is checked here, since this binding keeps no child views.
        if (root != null) {
            return new EmptyViewBinding(root, 0);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public final View getRoot() {
        // Both branches return the same field, so the variant has no effect on the result.
        switch (this.variant) {
            case 0:
                return this.rootView;
            default:
                return this.rootView;
        }
    }

    public EmptyViewBinding(View view, int variant) {
        this.variant = variant;
        this.rootView = view;
    }
}
