/*
 * Holds the views of a layout whose root is a ConstraintLayout: a Toolbar plus three nested
 * bindings, one ItemRowBinding and two MultiRootBinding instances. The constructor only stores the
 * references it is given, and getRoot returns the root field.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintToolbarBinding implements ViewBinding {
    public final ItemRowBinding appBar;

    public final MultiRootBinding contentPanel;

    /**
     * Same type as contentPanel, so the two are told apart only by which constructor argument
     * fills each.
     */
    public final MultiRootBinding sidePanel;

    public final Toolbar toolbar;

    public ConstraintToolbarBinding(ConstraintLayout constraintLayout, ItemRowBinding itemRowBinding, MultiRootBinding multiRootBinding, MultiRootBinding multiRootBinding2, Toolbar toolbar) {
        this.root = constraintLayout;
        this.appBar = itemRowBinding;
        this.contentPanel = multiRootBinding;
        this.sidePanel = multiRootBinding2;
        this.toolbar = toolbar;
    }

    public final ConstraintLayout root;

    @Override
    public final View getRoot() {
        return root;
    }
}
