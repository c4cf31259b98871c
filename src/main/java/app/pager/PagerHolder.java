package app.pager;

import androidx.viewpager2.widget.j_2;

import app.ui.Destroyable;

/**
 * Keeps the pager's adapter in a public field that other code sets and reads.
 */
public final class PagerHolder implements Destroyable {

    public j_2 pageAdapter;

    @Override
    public final void onDestroy() {
        pageAdapter = null;
    }
}
