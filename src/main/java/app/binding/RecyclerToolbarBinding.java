/*
 * Holds a LinearLayout root with a Toolbar, a RecyclerView, a nested HeaderBinding and a second
 * LinearLayout. The constructor stores these as given. getRoot returns rootLayout, which the
 * constructor sets from its first argument.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class RecyclerToolbarBinding implements ViewBinding {
    public RecyclerToolbarBinding(LinearLayout linearLayout, HeaderBinding headerBinding, LinearLayout linearLayout2, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootLayout = linearLayout;
        // The second LinearLayout argument becomes footerLayout, and the first becomes the root.
        this.footerLayout = linearLayout2;
        this.headerSlot = headerBinding;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public final LinearLayout footerLayout;
    public final HeaderBinding headerSlot;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    @Override
    public final View getRoot() {
        return rootLayout;
    }

    public final LinearLayout rootLayout;
}
