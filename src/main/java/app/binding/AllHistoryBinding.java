/*
 * Holds the views of f_purse_all_history: the root, export and filter rows, the list and the
 * toolbar. The card summary is held as a nested MultiRootBinding rather than as a view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of f_purse_all_history, the on-card history list.
 */
public final class AllHistoryBinding implements ViewBinding {
    public final LinearLayout rootView;
    /**
     * This is a binding object, not a view, so its views are reached through its own fields, and
     * it is not a child returned by getRoot.
     */
    public final MultiRootBinding cardSummary;
    public final LinearLayout exportLayout;
    public final LinearLayout filterLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    public AllHistoryBinding(LinearLayout rootView, MultiRootBinding cardSummary, LinearLayout exportLayout, LinearLayout filterLayout, RecyclerView recyclerView, Toolbar toolbar) {
        this.rootView = rootView;
        this.cardSummary = cardSummary;
        this.exportLayout = exportLayout;
        this.filterLayout = filterLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * The return type is narrowed to LinearLayout, so callers get the root without a cast.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
