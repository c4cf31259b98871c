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

    /** The params the filter screen edits in place (MainActivity reports them once applied). */
    public FilterParam getCurrentFilter() {
        return fromFilter;
    }

    /** The copy of the params as received (MainActivity reports it when the screen is left unapplied). */
    public FilterParam getInitialFilter() {
        return toFilter;
    }

    @Override
    public final void onDestroy() {
        throw null;
    }
}
