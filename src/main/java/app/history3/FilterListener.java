/*
 * Callback contract through which a listener receives a changed FilterParam.
 */
package app.history3;

import com.renretia.unified.nets.entities.history.filter.FilterParam;

public interface FilterListener {
    void onFilterChanged(FilterParam filter);
}
