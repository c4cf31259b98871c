/*
 * Holds the history view, filter parameters and request source for filtering; onDestroy drops the
 * view and data source but keeps filterParam.
 */
package app.filter;

import app.history.AllHistoryFragment;
import app.ui.Destroyable;

import com.renretia.unified.nets.entities.history.filter.FilterParam;

import state.holder.RequestHolder;

public final class FilterPresenter implements Destroyable {
    public AllHistoryFragment view;
    public FilterParam filterParam;
    public RequestHolder dataSource;

    @Override
    public final void onDestroy() {
        this.view = null;
        this.dataSource = null;
    }

}
