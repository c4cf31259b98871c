/*
 * Holds a VCC transaction filter parameter and a start and end Calendar. All are public mutable
 * fields, left null until set from outside, and released through the Destroyable contract.
 */
package app.vcc.filter;

import app.ui.Destroyable;

import com.renretia.unified.nets.entities.vcc.transaction.filter.VCCFilterParam;

import java.util.Calendar;

public final class TransactionFilterState implements Destroyable {

    public VCCFilterParam filterParam;
    public Calendar startDate;
    public Calendar endDate;

    @Override
    public final void onDestroy() {
        // Drops the filter and its dates with the screen.
        this.filterParam = null;
        this.startDate = null;
        this.endDate = null;
    }
}
