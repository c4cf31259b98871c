/*
 * Groups a RelativeLayout root with a toolbar, a HeaderBinding and two MultiRootBinding sections.
 * The bindings are built elsewhere and passed in, the constructor only stores them, and getRoot
 * returns the relative layout.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarScreenBinding implements ViewBinding {
    public final RelativeLayout rootView;
    public final HeaderBinding header;
    public final MultiRootBinding primarySection;
    public final MultiRootBinding secondarySection;
    public final Toolbar toolbar;

    public ToolbarScreenBinding(RelativeLayout relativeLayout, HeaderBinding headerBinding, MultiRootBinding multiRootBinding, MultiRootBinding multiRootBinding2, Toolbar toolbar) {
        this.rootView = relativeLayout;
        this.header = headerBinding;
        this.primarySection = multiRootBinding;
        this.secondarySection = multiRootBinding2;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
