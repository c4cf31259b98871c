/*
 * Groups a ConstraintLayout root with a toolbar and two nested bindings, an item row and a scroll
 * form, so a screen can reach the included parts through their own binding objects. The
 * constructor only stores what it is given.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ToolbarPagerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ItemRowBinding itemRow;
    public final ScrollFormBinding scrollForm;
    public final Toolbar toolbar;

    public ToolbarPagerBinding(ConstraintLayout constraintLayout, ItemRowBinding itemRowBinding, ScrollFormBinding scrollFormBinding, Toolbar toolbar) {
        this.rootView = constraintLayout;
        this.itemRow = itemRowBinding;
        this.scrollForm = scrollFormBinding;
        this.toolbar = toolbar;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
