package app.history.filter;

import app.ui.Destroyable;

import com.renretia.unified.nets.entities.history.filter.FilterParam;

import java.util.Calendar;

/**
 * Holds the chosen from/to filter params and dates; all fields are public and mutable.
 */
public final class FilterState implements Destroyable {

    public FilterParam fromFilter;
    public FilterParam toFilter;
    public Calendar fromDate;
    public Calendar toDate;

    @Override
    public final void onDestroy() {
        throw null;
    }
}
