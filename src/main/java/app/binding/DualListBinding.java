/*
 * Wraps a recycler view root together with a second recycler view. The constructor just stores
 * both, and getRoot returns the first, which is the bound layout's root.
 */
package app.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class DualListBinding implements ViewBinding {
    public final RecyclerView rootView;
    public final RecyclerView recyclerView;

    public DualListBinding(RecyclerView recyclerView, RecyclerView recyclerView2) {
        this.rootView = recyclerView;
        this.recyclerView = recyclerView2;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
