/*
 * Holds a page adapter and drops it in onDestroy so it is not kept after teardown.
 */
package app.pager;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.Destroyable;

public final class PagerHolder implements Destroyable {

    public RecyclerView.Adapter<?> pageAdapter;

    @Override
    public final void onDestroy() {
        pageAdapter = null;
    }
}
